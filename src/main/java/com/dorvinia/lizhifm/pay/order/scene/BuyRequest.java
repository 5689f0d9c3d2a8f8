package com.dorvinia.lizhifm.pay.order.scene;

import android.util.Base64;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Request of op 257. secretKey stays here in clear, so the reply can be read with it; on the wire
 * it goes encrypted with the server's pay public key.
 */
public class BuyRequest extends BaseRequest {
    public int payment;
    public List<ProductIdCount> productIdCounts = new ArrayList<>();
    public long receiverId;
    public long orderId;
    public String orderSign;
    public int flag;
    public String extraData;
    public String secretKey;
    public long signPrefix;

    @Override
    public byte[] getPayload() {
        LZPayPtlbuf.RequestBuy.Builder builder = LZPayPtlbuf.RequestBuy.newBuilder();
        builder.setHead(buildHead());
        builder.setPayment(payment);
        if (productIdCounts != null) {
            for (ProductIdCount productIdCount : productIdCounts) {
                if (productIdCount != null) {
                    builder.addProductIdCounts(productIdCount.toProtoBuf());
                }
            }
        }
        builder.setReceiverId(receiverId);
        builder.setOrderId(orderId);
        if (orderSign != null) {
            builder.setOrderSign(orderSign);
        }
        builder.setFlag(flag);
        if (extraData != null) {
            builder.setExtraData(extraData);
        }
        // Without an encrypted key the field is left out, and the server refuses the buy.
        String encryptedKey = encryptWithPublicKey(secretKey);
        if (encryptedKey != null) {
            builder.setSecretKey(encryptedKey);
        }
        builder.setSignPrefix(signPrefix);
        return builder.build().toByteArray();
    }

    /**
     * RSA with the key the server handed out (Base64 of its X.509 form); null when there is no
     * key or it does not work.
     */
    private static String encryptWithPublicKey(String text) {
        if (StringUtils.isNullOrEmpty(text) || StringUtils.isNullOrEmpty(PublicKey.publicKey)) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(PublicKey.publicKey, Base64.DEFAULT);
            java.security.PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
