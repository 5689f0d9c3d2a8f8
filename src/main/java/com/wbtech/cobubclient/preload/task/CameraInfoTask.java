/*
 * Gathers camera hardware details into a JSON string that becomes the task result. run() first
 * calls collectCameraInfo: on Android 5.0+ (API 21) it reads CameraManager characteristics for
 * every camera id, and on older versions it opens each legacy Camera by index, but only when the
 * camera permission is granted. Each camera becomes a CameraInfo whose fields keep -1 or an empty
 * string when a value is unavailable. run() then adds the camera count, a flash flag and a
 * permission flag, then one JSON array per attribute with one entry per collected camera, and ends
 * by setting the result and status 2.
 */
package com.wbtech.cobubclient.preload.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.cobubclient.util.StringDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class CameraInfoTask extends Task {

    /**
     * Refilled by each collectCameraInfo call; its order is the element order of every array run()
     * emits.
     */
    private List<CameraInfo> cameraInfos = new ArrayList<>();

    /**
     * Camera count reported by the system, which can exceed cameraInfos.size() when collection
     * stops early or permission is missing; it is not reset, so a failed lookup keeps the previous
     * value (0 initially).
     */
    private int cameraCount;

    @Override
    public String getTaskName() {
        return "sssusisqsdsu";
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            collectCameraInfo();
            jsonObject.put(StringDecoder.decode("sssusissshsb"), cameraCount);
            jsonObject.put(StringDecoder.decode("sssusisjsmsosnsb"), hasFlash());
            jsonObject.put(StringDecoder.decode("sssusisfsqsdsism"), hasCameraPermission());

            // Arrays are only emitted when at least one camera was collected; index i of each list
            // belongs to the same camera.
            if (cameraInfos != null && cameraInfos.size() != 0) {
                List<Integer> pixels = new ArrayList<>(cameraInfos.size());
                List<Float> zooms = new ArrayList<>(cameraInfos.size());
                List<String> aeRanges = new ArrayList<>(cameraInfos.size());
                List<Integer> maxAes = new ArrayList<>(cameraInfos.size());
                List<Integer> maxAfs = new ArrayList<>(cameraInfos.size());
                List<Integer> orientations = new ArrayList<>(cameraInfos.size());
                List<String> physicalSizes = new ArrayList<>(cameraInfos.size());
                List<String> pixelArraySizes = new ArrayList<>(cameraInfos.size());
                List<String> flattens = new ArrayList<>(cameraInfos.size());
                for (CameraInfo cameraInfo : cameraInfos) {
                    pixels.add(cameraInfo.getMaxPixel());
                    zooms.add(cameraInfo.getMaxZoom());
                    // This SDK test matches the one after the loop, so only the lists that were
                    // filled get written: six lists on API 21+, the flatten list otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        aeRanges.add(cameraInfo.getAeRange());
                        maxAes.add(cameraInfo.getMaxAe());
                        maxAfs.add(cameraInfo.getMaxAf());
                        orientations.add(cameraInfo.getOrientation());
                        physicalSizes.add(cameraInfo.getPhysicalSize());
                        pixelArraySizes.add(cameraInfo.getPixelArraySize());
                    } else {
                        flattens.add(cameraInfo.getFlatten());
                    }
                }

                jsonObject.put(StringDecoder.decode("sssusisfs7"), new JSONArray(pixels));
                jsonObject.put(StringDecoder.decode("sssusis5sgsgsi"), new JSONArray(zooms));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    jsonObject.put(StringDecoder.decode("sssusisusqsdsushsosq"), new JSONArray(aeRanges));
                    jsonObject.put(StringDecoder.decode("sssusisisus7susq"), new JSONArray(maxAes));
                    jsonObject.put(StringDecoder.decode("sssusisisus7susp"), new JSONArray(maxAfs));
                    jsonObject.put(StringDecoder.decode("sssusisgsdsm"), new JSONArray(orientations));
                    jsonObject.put(StringDecoder.decode("sssusisfsns6"), new JSONArray(physicalSizes));
                    jsonObject.put(StringDecoder.decode("sssusisfsu"), new JSONArray(pixelArraySizes));
                } else {
                    jsonObject.put(StringDecoder.decode("sssusispsjsusbsbsqsh"), new JSONArray(flattens));
                }


            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // Result and status 2 are set even after an exception, so a partial JSON, for example
            // only the count, may be reported.
            setResult(jsonObject.toString());
            setStatus(2);
        }
    }



    /**
     * Returns 1 if the device declares a camera flash, 0 if not, -1 if the query throws.
     */
    private int hasFlash() {
        int re = 0;
        try {
            re = AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? 1 : 0;

        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
            re = -1;
        }
        return re;
    }

    /**
     * Returns 1 when the CAMERA permission is granted to this package, 0 when it is not, and -1 on
     * an exception; the initial 1 is always replaced.
     */
    private int hasCameraPermission() {
        int re = 1;
        try {
            boolean granted = (PackageManager.PERMISSION_GRANTED == AppContext.getContext().getPackageManager().checkPermission(Manifest.permission.CAMERA, AppContext.getContext().getPackageName()));
            re = granted ? 1 : 0;

        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
            re = -1;
        }
        return re;
    }

    private void collectCameraInfo() {
        // Clearing first keeps repeated runs from appending duplicate entries.
        cameraInfos.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // One Throwable catch covers the whole loop, so a failure on one camera id skips that
            // id and every later one while keeping those already added.
            try {
                CameraManager cameraManager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIds = cameraManager.getCameraIdList();
                cameraCount = cameraIds.length;
                for (String cameraId : cameraIds) {
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setCameraId(cameraId);
                    CameraCharacteristics characteristics = null;
                    characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    fillFromCharacteristics(characteristics, cameraInfo);
                    cameraInfos.add(cameraInfo);
                }

            } catch (Throwable t) {
                LogUtils.debug(t.getMessage());
            }
        } else {
            cameraCount = Camera.getNumberOfCameras();
            // Legacy Camera.open needs this permission, so without it only cameraCount is recorded
            // and no CameraInfo is built.
            boolean has = (PackageManager.PERMISSION_GRANTED == AppContext.getContext().getPackageManager().checkPermission(Manifest.permission.CAMERA, AppContext.getContext().getPackageName()));
            if (!has) {
                LogUtils.debug("no permission to get camera info.");
                return;
            }
            if (cameraCount > 0) {
                for (int i = 0; i < cameraCount; i++) {
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setCameraId(String.valueOf(i));
                    fillLegacyCameraInfo(i, cameraInfo);
                    cameraInfos.add(cameraInfo);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void fillFromCharacteristics(CameraCharacteristics characteristics, CameraInfo cameraInfo) {
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom != null)
            cameraInfo.setMaxZoom(maxZoom);
        StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap != null) {
            Size[] sizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            if (sizes.length > 0) {
                // Arrays.asList is backed by sizes, so sorting the list reorders the array itself
                // and sizes[0] is then the largest area.
                List<Size> sizeList = Arrays.asList(sizes);
                Collections.sort(sizeList, new Comparator() {
                    @SuppressLint("NewApi")
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareSizes((Size) o1, (Size) o2);
                    }

                    @SuppressLint("NewApi")
                    public int compareSizes(Size o1, Size o2) {
                        // Sorts descending by area: comparing 4000x3000 (12,000,000) with
                        // 1920x1080 (2,073,600) returns a negative value, which puts the larger
                        // size first.
                        return o2.getWidth() * o2.getHeight() - o1.getWidth() * o1.getHeight();
                    }
                });
                cameraInfo.setMaxPixel(sizes[0].getWidth() * sizes[0].getHeight());
            }
        }
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (orientation != null)
            cameraInfo.setOrientation(orientation);

        Range s = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (s != null) {

            Integer lower = (Integer) s.getLower();

            Integer uoper = (Integer) s.getUpper();

            // Stored as lower + "x" + upper, so a range from -12 to 12 becomes "-12x12".
            cameraInfo.setAeRange(lower + "x" + uoper);
        }

        Integer ae = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (ae != null)
            cameraInfo.setMaxAe(ae);

        Integer af = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (af != null)
            cameraInfo.setMaxAf(af);

        SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        // Physical size and pixel array size are both stored as their toString text.
        if (physicalSize != null)
            cameraInfo.setPhysicalSize(physicalSize.toString());

        Size pixelArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        if (pixelArraySize != null)
            cameraInfo.setPixelArraySize(pixelArraySize.toString());
    }

    /**
     * Opens the camera by index and reads its parameters, releasing it on both the success path
     * and the exception path so the device is not left held.
     */
    private void fillLegacyCameraInfo(int cameraId, CameraInfo cameraInfo) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                List<Integer> zooms = parameters.getZoomRatios();
                // Zoom ratios are in hundredths and the last entry is the largest, so a final
                // ratio of 400 gives maxZoom 4.0.
                cameraInfo.setMaxZoom(zooms.get(zooms.size() - 1) * 1.0f / 100);
            }
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (sizes != null && sizes.size() > 0) {

                // Uses the same descending area sort as fillFromCharacteristics, so sizes.get(0)
                // is the largest supported picture size.
                Collections.sort(sizes, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareSizes((Camera.Size) o1, (Camera.Size) o2);
                    }

                    public int compareSizes(Camera.Size o1, Camera.Size o2) {
                        return o2.width * o2.height - o1.width * o1.height;
                    }
                });
                cameraInfo.setMaxPixel(sizes.get(0).width * sizes.get(0).height);
            }

            String flattenStr = parameters.flatten();

            // Builds a ten-character 0/1 string with one digit per parameter name, in the order
            // listed, marking whether that text appears anywhere in the flattened parameters; for
            // example "1011111111" when only capture-mode-values is absent. These are plain
            // substring tests, so a name that appears inside a longer key also counts.
            cameraInfo.setFlatten("" + (flattenStr.contains("iso-values") ? 1 : 0) + (flattenStr.contains("capture-mode-values") ? 1 : 0)
                    + (flattenStr.contains("picture-filter-mode-values") ? 1 : 0) + (flattenStr.contains("rotation") ? 1 : 0)
                    + (flattenStr.contains("focus-distances") ? 1 : 0) + (flattenStr.contains("max-num-focus-areas") ? 1 : 0)
                    + (flattenStr.contains("scene-mode-values") ? 1 : 0) + (flattenStr.contains("zoom-supported") ? 1 : 0)
                    + (flattenStr.contains("max-zoom") ? 1 : 0) + (flattenStr.contains("zoom-ratios") ? 1 : 0));

            camera.release();
        } catch (Exception e) {
            LogUtils.error(e);
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Holder for one camera's values; -1 and empty strings mean the value was never set, and
     * cameraId is only read by toString.
     */
    static class CameraInfo {
        String cameraId;
        int maxPixel = -1;
        float maxZoom = -1;
        int orientation = -1;
        String aeRange = ""; //曝光补偿
        int maxAe = -1; //AE 最大区域数
        int maxAf = -1;
        String physicalSize = "";
        String pixelArraySize = "";
        String flatten = "";

        public String getFlatten() {
            return flatten;
        }

        public void setFlatten(String flatten) {
            this.flatten = flatten;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public String getAeRange() {
            return aeRange;
        }

        public void setAeRange(String aeRange) {
            this.aeRange = aeRange;
        }

        public int getMaxAe() {
            return maxAe;
        }

        public void setMaxAe(int maxAe) {
            this.maxAe = maxAe;
        }

        public int getMaxAf() {
            return maxAf;
        }

        public void setMaxAf(int maxAf) {
            this.maxAf = maxAf;
        }

        public String getPhysicalSize() {
            return physicalSize;
        }

        public void setPhysicalSize(String physicalSize) {
            this.physicalSize = physicalSize;
        }

        public String getPixelArraySize() {
            return pixelArraySize;
        }

        public void setPixelArraySize(String pixelArraySize) {
            this.pixelArraySize = pixelArraySize;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        public int getMaxPixel() {
            return maxPixel;
        }

        public void setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
        }

        public float getMaxZoom() {
            return maxZoom;
        }

        public void setMaxZoom(float maxZoom) {
            this.maxZoom = maxZoom;
        }

        @Override
        public String toString() {
            return "CameraInfo{" +
                    "cameraId='" + cameraId + '\'' +
                    ", maxPixel=" + maxPixel +
                    ", maxZoom=" + maxZoom +
                    ", ori=" + orientation +
                    ", aeRange='" + aeRange + '\'' +
                    ", maxAe=" + maxAe +
                    ", maxAf=" + maxAf +
                    ", phy='" + physicalSize + '\'' +
                    ", pixel='" + pixelArraySize + '\'' +
                    ", flatten='" + flatten + '\'' +
                    '}';
        }
    }
}
