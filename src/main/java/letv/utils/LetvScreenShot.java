/*
 * Captures the screen through a vendor camera device. init readies the demand service, opens the
 * camera and applies 1920x1080 capture settings. takeScreenshot starts preview and takes a raw
 * picture into the caller's buffer, getDimension reads back the picture size, and unInit stops and
 * releases the camera. Every method works on the one shared camera handle, so init must come
 * before capture and unInit ends the session.
 */
package letv.utils;

import android.app.LetvDemandManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

public class LetvScreenShot {

    public static final int RAW_IMAGE_WIDTH = 0;
    public static final int RAW_IMAGE_HEIGHT = 1;

    /**
     * The constructor fetches this service, and its init result decides whether init opens the
     * camera at all.
     */
    private LetvDemandManager mScreenShot = null;
    private Camera mCameraDevice;
    private Camera.Parameters mParameters;

    private static final String TAG = "LetvScreenShot";

    public LetvScreenShot(Context c) {
        mScreenShot = (LetvDemandManager) c.getSystemService("letvdemand");
    }

    /**
     * Returns 0 only when the service init succeeds and a camera is open with parameters applied,
     * otherwise -1. Calling it again keeps an already open camera and reapplies the parameters.
     */
    public int init() {
        int ret = -1;
        if (mScreenShot.init() >= 0) {
            if (mCameraDevice == null) {
                mCameraDevice = Camera.open(5);
            }
            if (mCameraDevice != null) {
                mParameters = mCameraDevice.getParameters();
                // Picture and preview sizes are both 1920x1080, matching the traveling resolution
                // set below.
                mParameters.setPictureSize(1920, 1080);
                mParameters.setPreviewSize(1920, 1080);

                // The vendor keys take integer codes from the nested Parameters class, and they
                // only take effect once setParameters pushes the whole set to the device.
                mParameters.set(Parameters.KEY_TRAVELING_RES,
                        Parameters.E_TRAVELING_RES_1920_1080);
                mParameters.set(Parameters.KEY_TRAVELING_MODE,
                        Parameters.E_TRAVELING_ALL_VIDEO);
                mParameters.set(Parameters.KEY_TRAVELING_MEM_FORMAT,
                        Parameters.E_TRAVELING_MEM_FORMAT_ABGR8888);
                mParameters.set(Parameters.KEY_TRAVELING_FRAMERATE,
                        Parameters.E_TRAVELING_FRAME_RATE_30);
                mCameraDevice.setParameters(mParameters);
                ret = 0;
            }
        }
        return ret;
    }

    // The captured image is delivered through the callback; no bitmap is returned here.
    public Bitmap takeScreenshot(Camera.PictureCallback rawPicCB, byte[] rawpicture) {
        Bitmap bitmap = null;

        if (mCameraDevice != null) {
            // The caller's buffer is registered before takePicture so the raw callback has memory
            // to fill, and preview must be running before takePicture is called.
            mCameraDevice.addRawImageCallbackBuffer(rawpicture);
            mCameraDevice.startPreview();
            mCameraDevice.takePicture(null, rawPicCB, null);
        }

        return bitmap;
    }

    /**
     * Clearing the field makes takeScreenshot and getDimension no-ops and lets a later init open
     * the camera again.
     */
    public void unInit() {
        try {
            if (mCameraDevice != null) {
                mCameraDevice.stopPreview();
                mCameraDevice.release();
                mCameraDevice = null;
            }
        } catch (Exception ex) {
        }

    }

    public Camera getCamera() {
        return mCameraDevice;
    }

    /**
     * Any value other than RAW_IMAGE_WIDTH yields the height, so with the 1920x1080 size from
     * init, 0 gives 1920 and 1 gives 1080. Returns 0 when no camera is open.
     */
    public int getDimension(int typeDimension) {
        int dimension = 0;
        if (mCameraDevice != null) {
            mParameters = mCameraDevice.getParameters();
            Camera.Size size = mParameters.getPictureSize();
            dimension = (typeDimension == RAW_IMAGE_WIDTH) ? size.width : size.height;
        }
        return dimension;
    }

    /**
     * Names and integer codes for the vendor traveling parameters that init writes.
     */
    private class Parameters {
        public static final int E_TRAVELING_1ST_VIDEO_AUTO = 5;
        public static final int E_TRAVELING_1ST_VIDEO_PROGRESSIVE_AUTO = 6;

        public static final int E_TRAVELING_2ND_VIDEO_AUTO = 3;
        public static final int E_TRAVELING_2ND_VIDEO_PROGRESSIVE_AUTO = 4;

        public static final int E_TRAVELING_ALL_VIDEO = 2;
        public static final int E_TRAVELING_ALL_VIDEO_WITH_OSD = 1;

        public static final int E_TRAVELING_FRAME_RATE_30 = 30;

        public static final int E_TRAVELING_MEM_FORMAT_ABGR8888 = 2;
        public static final int E_TRAVELING_MEM_FORMAT_ARGB8888 = 1;
        public static final int E_TRAVELING_MEM_FORMAT_YC420 = 3;
        public static final int E_TRAVELING_MEM_FORMAT_YUV422_YUYV = 0;
        public static final int E_TRAVELING_RES_1280_720 = 12;
        public static final int E_TRAVELING_RES_176_144 = 7;
        public static final int E_TRAVELING_RES_1920_1080 = 13;
        public static final int E_TRAVELING_RES_320_176 = 11;
        public static final int E_TRAVELING_RES_320_240 = 1;
        public static final int E_TRAVELING_RES_480_320 = 5;
        public static final int E_TRAVELING_RES_640_368 = 10;
        public static final int E_TRAVELING_RES_640_480 = 3;
        public static final int E_TRAVELING_RES_720_400 = 9;
        public static final int E_TRAVELING_RES_720_480 = 2;
        public static final int E_TRAVELING_RES_720_576 = 0;
        public static final String KEY_MAIN_INPUT_SOURCE = "main-input-source";
        public static final String KEY_SUB_INPUT_SOURCE = "sub-input-source";
        public static final String KEY_TRAVELING_FRAMERATE = "traveling-frame-rate";
        public static final String KEY_TRAVELING_MEM_FORMAT = "traveling-mem-format";
        public static final String KEY_TRAVELING_MODE = "traveling-mode";
        public static final String KEY_TRAVELING_RES = "traveling-res";
        public static final String KEY_TRAVELING_SPEED = "traveling-speed";
    }
}
