/*
 * Builds the third-party platform objects from an XML asset and creates the view for one entry in
 * a share popup. Each platform element in the asset becomes a config, enabled configs go to the
 * supplied member factory, and the non-null results form the returned array in document order.
 */
package com.dorvinia.lizhifm.share.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.config.ShareHandlerHolder;
import com.dorvinia.lizhifm.share.DefaultThirdPlatformMember;
import com.dorvinia.lizhifm.share.IMemberToThirdPlatform;
import com.dorvinia.lizhifm.share.R;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.share.platform.BasePlatform;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThirdPlatformFactory {

    public static ThirdPlatform[] createAllPlatforms() {
        return createPlatforms(new DefaultThirdPlatformMember());
    }

    /**
     * Inflates the popup item layout with no parent, puts the drawable above the text and uses the
     * given id to identify the view.
     */
    public static View createPopupItem(int drawable, int id, String title) {
        TextView item = (TextView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_sharelib_popwindow_item, null);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        item.setText(title);
        item.setId(id);
        return item;
    }

    /**
     * Returns null, not an empty array, when no platform is built or when opening or parsing the
     * asset throws; the exception is only printed.
     */
    public static ThirdPlatform[] createPlatforms(IMemberToThirdPlatform memberToThirdPlatform) {
        try {
            List<ThirdPlatform> platforms = new ArrayList<>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            Document doc = documentBuilder.parse(AppContext.getContext().getAssets().open(ShareHandlerHolder.PLATFORM_CONFIG_ASSET));
            NodeList platformNodes = doc.getElementsByTagName("platform");
            for (int i = 0; i < platformNodes.getLength(); i++) {
                Node platformNode = platformNodes.item(i);
                // getElementsByTagName yields elements, so this check only guards the cast.
                if (platformNode instanceof Element) {
                    BasePlatform.PlatformConfig platformConfig = new BasePlatform.PlatformConfig((Element) platformNode);
                    if (platformConfig.enabled) {
                        // A null result leaves that platform out.
                        ThirdPlatform thirdPlatform = memberToThirdPlatform.newPlatform(platformConfig);
                        if (thirdPlatform != null) {
                            platforms.add(thirdPlatform);
                        }
                    }
                }
            }
            if (platforms.size() > 0) {
                ThirdPlatform[] numberCreators = new ThirdPlatform[platforms.size()];
                return platforms.toArray(numberCreators);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
