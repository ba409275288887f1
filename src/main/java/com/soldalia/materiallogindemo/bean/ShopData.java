package com.soldalia.materiallogindemo.bean;

import java.util.List;

/**
 * Response holding a list of shops, for the bound shops and for a search alike.
 */
public class ShopData extends BaseResponseModel {
    /**
     * Gson fills these fields by their names, which are the JSON keys, so renaming one stops it
     * being read. The getter hands back the parsed list itself.
     */
    private List<Shop> stores;

    public List<Shop> getStores() {
        return stores;
    }

    /**
     * One shop; isselect marks the chosen row in the lists.
     */
    public static class Shop {
        private String name;
        private String shop_id;
        private String url;
        private String shop_short_url;
        private String image;
        /**
         * False unless the response sets it or a list row is chosen.
         */
        private boolean isselect;

        public String getName() {
            return name;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getUrl() {
            return url;
        }

        public String getShop_short_url() {
            return shop_short_url;
        }

        public String getImage() {
            return image;
        }

        public boolean isselect() {
            return isselect;
        }

        /**
         * This is the only setter; every other field comes from the response.
         */
        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
