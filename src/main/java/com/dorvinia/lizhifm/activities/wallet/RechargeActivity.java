package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.LZPayActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.network.reqresp.ProductsReqResp;
import com.dorvinia.lizhifm.common.network.response.ProductsResponse;
import com.dorvinia.lizhifm.common.scene.ProductsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recharge screen; the extras say where it was opened from. It lists the coin packs on sale
 * (the products op) and buys the one tapped through the pay path of LZPayActivity.
 */
public class RechargeActivity extends LZPayActivity {

    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_AMOUNT = "amount";
    /** The product type of the coin packs this screen asks the server for. */
    public static final int PRODUCT_TYPE_COINS = 1;
    /** The payment type a buy goes with; a buy of payment type 0 is never sent. */
    private static final int PAYMENT = 1;

    private final List<LZModelsPtlbuf.product> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ProductsScene productsScene;

    public static Intent intentFor(Context context, int source, int amount) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_AMOUNT, amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recharge);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.recharge_page_title));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.recharge_products);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pay(WHAT_FOR_RECHARGE, PAYMENT, Collections.singletonList(new ProductIdCount(products.get(position).getId(), 1)));
            }
        });
        LizhiCore.getNetCore().addNetSceneEndListener(5762, this);
        productsScene = new ProductsScene();
        productsScene.request = new ProductsReqResp();
        productsScene.productType = PRODUCT_TYPE_COINS;
        LizhiCore.getNetCore().send(productsScene);
    }

    @Override
    protected void onDestroy() {
        LizhiCore.getNetCore().removeNetSceneEndListener(5762, this);
        super.onDestroy();
    }

    /**
     * The products op's end: the products of its reply (ProductsScene has stored them) are listed.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        if (scene == productsScene && errType == 0) {
            LZPayPtlbuf.ResponseProducts reply = ((ProductsResponse) productsScene.request.getResponse()).response;
            if (reply != null && reply.getRcode() == 0) {
                products.addAll(reply.getProductsList());
                for (LZModelsPtlbuf.product product : reply.getProductsList()) {
                    adapter.add(product.getName());
                }
            }
        }
    }
}
