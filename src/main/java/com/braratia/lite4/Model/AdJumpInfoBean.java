/*
 * A reply wrapper holding one DataBean that splits the ads into a splash list and a pop-up list;
 * both levels implement Serializable, so the whole object can be written out.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the ad jump list: the splash screen ads and the pop-up ads. DataBean is cached whole
 * with ObjectStore under "ADSCREENFLOAT".
 */
public class AdJumpInfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be serialized without an enclosing AdJumpInfoBean.
     */
    public static class DataBean implements Serializable {
        private List<AdScreenFloatBean> adScreen;
        private List<AdScreenFloatBean> pop;

        public List<AdScreenFloatBean> getAdScreen() {
            return adScreen;
        }

        public List<AdScreenFloatBean> getPop() {
            return pop;
        }
    }
}
