/*
 * Caches products as serialized protobuf blobs in an SQLite table keyed by product id.
 * saveProducts writes each product of a page with the page's type and last_id. getProduct parses
 * the blob back and copies only the id and name into a Product. The table is ensured once, when
 * getInstance first builds the instance.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Product;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.List;

/**
 * Products on sale, by product id, with the list they came in. Its table is made on first use.
 */
public class ProductStorage {

    public static final String TABLE = "products";

    public static class Table implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // id as primary key means a product saved again from a later page replaces its earlier
            // row and takes that page's type and last_id.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INT8 PRIMARY KEY, "
                            + "type INT, "
                            + "last_id INT8, "
                            + "data BLOB, "
                            + "update_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static ProductStorage instance;
    private final DatabaseWrapper db;

    public static synchronized ProductStorage getInstance() {
        if (instance == null) {
            instance = new ProductStorage(DatabaseWrapper.getInstance());
            instance.db.ensureTable(new Table());
        }
        return instance;
    }

    private ProductStorage(DatabaseWrapper db) {
        this.db = db;
    }

    /**
     * The stored product of this id, read from its stored protobuf; null when none is stored or
     * its data cannot be read.
     */
    public Product getProduct(long productId) {
        Cursor cursor = db.query(TABLE, new String[]{"data"}, "id = ?", new String[]{String.valueOf(productId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No row for productId gives null, and the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // parseFrom throws on a blob that is not a valid product message; the catch logs it
            // and returns null.
            LZModelsPtlbuf.product stored = LZModelsPtlbuf.product.parseFrom(cursor.getBlob(0));
            Product product = new Product();
            // Only id and name are filled; the stored message's other fields do not reach the
            // Product.
            product.id = productId;
            product.name = stored.getName();
            return product;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores each product of a page by its id, with the page's type and the last id it followed.
     */
    public void saveProducts(long lastId, int type, List<LZModelsPtlbuf.product> products) {
        // An empty list writes nothing; update_time is read per row, so rows written by one call
        // may carry different times.
        for (LZModelsPtlbuf.product product : products) {
            ContentValues values = new ContentValues();
            values.put("id", product.getId());
            values.put("type", type);
            values.put("last_id", lastId);
            values.put("data", product.toByteArray());
            values.put("update_time", System.currentTimeMillis());
            db.replace(TABLE, null, values);
        }
    }
}
