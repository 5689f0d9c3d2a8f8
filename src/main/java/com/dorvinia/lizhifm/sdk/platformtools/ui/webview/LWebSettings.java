/*
 * Gives one settings API for a web view, whether it runs on the Tencent TBS engine or the system
 * WebView. Each constructor fills only one of the two settings fields. Every method checks
 * tbsSettings first and falls back to systemSettings when it is null, so a wrapper built with the
 * TBS constructor never touches the system object. Engine-neutral inputs, such as the
 * LayoutAlgorithm enum and text-size percentages, are converted to each engine's own types by the
 * to... helpers before being applied.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

public class LWebSettings {

    /**
     * Non-null only when the TBS constructor was used. Its presence is what every method tests to
     * pick the engine.
     */
    public com.tencent.smtt.sdk.WebSettings tbsSettings;
    /**
     * Used only when tbsSettings is null; the TBS constructor leaves it null.
     */
    public WebSettings systemSettings;
    /**
     * Stored by both constructors but not read by any method here.
     */
    public LWebView webView;

    public LWebSettings(LWebView webView, WebSettings systemSettings) {
        this.webView = webView;
        this.systemSettings = systemSettings;
    }

    public LWebSettings(LWebView webView, com.tencent.smtt.sdk.WebSettings tbsSettings) {
        this.webView = webView;
        this.tbsSettings = tbsSettings;
    }

    public String getUserAgent() {
        // Reads from the same engine that setUserAgent writes to, so a value set through this
        // wrapper reads back unchanged.
        return tbsSettings != null ? tbsSettings.getUserAgentString() : systemSettings.getUserAgentString();
    }

    public void setUserAgent(String ua) {
        if (tbsSettings != null) {
            tbsSettings.setUserAgentString(ua);
        } else {
            systemSettings.setUserAgentString(ua);
        }
    }

    /**
     * The mode integer is passed through unchanged, so it must use the constant values of
     * whichever engine is active.
     */
    public void setCacheMode(int cacheMode) {
        if (tbsSettings != null) {
            tbsSettings.setCacheMode(cacheMode);
        } else {
            systemSettings.setCacheMode(cacheMode);
        }
    }

    public void setJsCanOpenWindows(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setJavaScriptCanOpenWindowsAutomatically(is);
        } else {
            systemSettings.setJavaScriptCanOpenWindowsAutomatically(is);
        }
    }

    public void setLoadWithOverviewMode(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setLoadWithOverviewMode(is);
        } else {
            systemSettings.setLoadWithOverviewMode(is);
        }
    }

    public void setJavaScriptEnabled(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setJavaScriptEnabled(is);
        } else {
            systemSettings.setJavaScriptEnabled(is);
        }
    }

    public void setDisplayZoomControls(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setDisplayZoomControls(is);
        } else {
            systemSettings.setDisplayZoomControls(is);
        }
    }

    public void setLoadsImagesAutomatically(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setLoadsImagesAutomatically(is);
        } else {
            systemSettings.setLoadsImagesAutomatically(is);
        }
    }


    public void setBlockNetworkImage(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setBlockNetworkImage(is);
        } else {
            systemSettings.setBlockNetworkImage(is);
        }
    }


    public void setSupportZoom(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setSupportZoom(is);
        } else {
            systemSettings.setSupportZoom(is);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setMixedContentMode(int mode) {
        if (tbsSettings != null) {
            tbsSettings.setMixedContentMode(mode);
        } else {
            systemSettings.setMixedContentMode(mode);
        }
    }

    public void setBuiltInZoomControls(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setBuiltInZoomControls(is);
        } else {
            systemSettings.setBuiltInZoomControls(is);
        }
    }

    public void setUseWideViewPort(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setUseWideViewPort(is);
        } else {
            systemSettings.setUseWideViewPort(is);
        }
    }

    public void setDomStorageEnabled(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setDomStorageEnabled(is);
        } else {
            systemSettings.setDomStorageEnabled(is);
        }
    }

    /**
     * Takes a percentage, not an enum, and maps it through the lookup tables below. For example,
     * 120 becomes LARGER, while any value that is not listed, such as 110, falls back to SMALLER.
     */
    public void setTextSize(int size) {
        if (tbsSettings != null) {
            tbsSettings.setTextSize(toTbsTextSize(size));
        } else {
            systemSettings.setTextSize(toSysTextSize(size));
        }
    }

    /**
     * Text zoom in percent; 100 is the page's own size.
     */
    public void setTextZoom(int textZoom) {
        // Unlike setTextSize, the percentage is applied directly, so values between the table
        // entries keep their exact size.
        if (tbsSettings != null) {
            tbsSettings.setTextZoom(textZoom);
        } else {
            systemSettings.setTextZoom(textZoom);
        }
    }

    public void setDatabaseEnabled(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setDatabaseEnabled(is);
        } else {
            systemSettings.setDatabaseEnabled(is);
        }
    }


    public void setMediaPlaybackRequiresUserGesture(boolean is) {
        if (tbsSettings != null) {
            tbsSettings.setMediaPlaybackRequiresUserGesture(is);
        } else {
            // On the system engine below KITKAT the call is skipped and the setting keeps its
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                systemSettings.setMediaPlaybackRequiresUserGesture(is);
            }
        }
    }


    public void setLayoutAlgorithm(LayoutAlgorithm standardFixes) {
        if (tbsSettings != null) {
            tbsSettings.setLayoutAlgorithm(toTbsLayoutAlgorithm(standardFixes));
        } else {
            // Same as above: on the system engine before KITKAT, the layout algorithm is left as
            // it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                systemSettings.setLayoutAlgorithm(toSysLayoutAlgorithm(standardFixes));
            }
        }
    }

    /**
     * An engine-neutral layout choice that callers pass in. It is converted to a TBS or system
     * constant only when applied.
     */
    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS;
    }

    /**
     * @see com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm
     */
    public com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm toTbsLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
        // Switching on a null enum throws NullPointerException. The default branch maps any
        // constant added later without its own case to NORMAL.
        switch (layoutAlgorithm) {
            case NORMAL:
                return com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL;
            case SINGLE_COLUMN:
                return com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            case NARROW_COLUMNS:
                return com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            default:
                return com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL;
        }
    }

    /**
     * @see android.webkit.WebSettings.LayoutAlgorithm
     */
    public WebSettings.LayoutAlgorithm toSysLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
        // Mirrors toTbsLayoutAlgorithm case for case, so adding a constant to LayoutAlgorithm
        // means updating both switches.
        switch (layoutAlgorithm) {
            case NORMAL:
                return WebSettings.LayoutAlgorithm.NORMAL;
            case SINGLE_COLUMN:
                return WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            case NARROW_COLUMNS:
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            default:
                return WebSettings.LayoutAlgorithm.NORMAL;
        }
    }

    /**
     * @see android.webkit.WebSettings.TextSize
     */
    public WebSettings.TextSize toSysTextSize(int textZoom) {
        // SMALLER is the result for any value that is not exactly 50, 75, 100, 120 or 150; for
        // example, 0 or 90 both give SMALLER.
        WebSettings.TextSize textSize = WebSettings.TextSize.SMALLER;
        switch (textZoom) {
            case 50:
                textSize = WebSettings.TextSize.SMALLEST;
                break;
            case 75:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 100:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            case 120:
                textSize = WebSettings.TextSize.LARGER;
                break;
            case 150:
                textSize = WebSettings.TextSize.LARGEST;
                break;
        }
        return textSize;
    }

    /**
     * @see com.tencent.smtt.sdk.WebSettings.TextSize
     */
    public com.tencent.smtt.sdk.WebSettings.TextSize toTbsTextSize(int textZoom) {
        // The same table as toSysTextSize but for TBS types; the two must change together, or the
        // engines will show different sizes for one input.
        com.tencent.smtt.sdk.WebSettings.TextSize textSize = com.tencent.smtt.sdk.WebSettings.TextSize.SMALLER;
        switch (textZoom) {
            case 50:
                textSize = com.tencent.smtt.sdk.WebSettings.TextSize.SMALLEST;
                break;
            case 75:
                textSize = com.tencent.smtt.sdk.WebSettings.TextSize.SMALLER;
                break;
            case 100:
                textSize = com.tencent.smtt.sdk.WebSettings.TextSize.NORMAL;
                break;
            case 120:
                textSize = com.tencent.smtt.sdk.WebSettings.TextSize.LARGER;
                break;
            case 150:
                textSize = com.tencent.smtt.sdk.WebSettings.TextSize.LARGEST;
                break;
        }
        return textSize;
    }
}
