/*
 * Serializable wrapper around a list of contact entries. The outer object only holds the list, and
 * each entry is a small mutable bean with its own getters and setters.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家族客服 (family/customservice): 客服列表。
 */
public class FamilyCustomServiceInfo implements Serializable {
    /**
     * Null until set, so callers must check before iterating. The setter keeps the caller's list
     * rather than a copy.
     */
    private List<Service> services;

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    /**
     * 一个客服: type 客服类别, uid 客服账号, name 名称。
     */
    public static class Service implements Serializable {
        /**
         * Plain int with no range check here. Any meaning of its values is decided by code that
         * reads it.
         */
        private int type;
        /**
         * String here, while most uids in these beans are long. Compare it as text.
         */
        private String uid;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
