/*
 * Immutable role fields for the role report. Builder collects values under fixed snake_case keys,
 * build copies them into a RoleInfo, and toMap hands out another copy for the request body.
 */
package com.dramevex.gamesdk.bidata;

import java.util.HashMap;
import java.util.Map;

/**
 * A game role reported through HeroSdkManager.uploadRole.
 */
public class RoleInfo {
    /**
     * Holds only the keys that were set on the builder; unset fields are absent, not null.
     */
    private final Map<String, Object> values;

    private RoleInfo(Map<String, Object> values) {
        this.values = values;
    }

    /** The eight values under the builder's names. */
    public Map<String, Object> toMap() {
        // A fresh map on each call, so callers such as uploadRole can add keys freely.
        return new HashMap<String, Object>(values);
    }

    public static class Builder {
        private final Map<String, Object> v = new HashMap<String, Object>();

        /**
         * Setting the same key twice keeps the last value.
         */
        private Builder set(String key, Object value) {
            v.put(key, value);
            return this;
        }

        public Builder type(String type) {
            return set("type", type);
        }

        public Builder role_id(String roleId) {
            return set("role_id", roleId);
        }

        public Builder role_name(String roleName) {
            return set("role_name", roleName);
        }

        public Builder server_id(String serverId) {
            return set("server_id", serverId);
        }

        public Builder server_name(String serverName) {
            return set("server_name", serverName);
        }

        public Builder vip(int vip) {
            return set("vip", vip);
        }

        public Builder level(int level) {
            return set("level", level);
        }

        public Builder power(int power) {
            return set("power", power);
        }

        /**
         * Copies the map, so later builder calls don't change roles already built.
         */
        public RoleInfo build() {
            return new RoleInfo(new HashMap<String, Object>(v));
        }
    }
}
