/*
 * Keeps one shared set of session values: a session id, a user id, an identity id and a server id.
 * The instance is created lazily on the first getInstance call. authenticate fills the three
 * session values, disconnect clears them, and the plain setters write any field without checks.
 */
package fr.brarator.library.utils;

import android.text.TextUtils;

public class BraratorManager {

    static BraratorManager AAREONMANAGER_INSTANCE;
    private String phpSessId;
    private String userId;
    private String identityId;
    private String serverId;

    public static BraratorManager getInstance() {
        if (AAREONMANAGER_INSTANCE == null) {
            AAREONMANAGER_INSTANCE = new BraratorManager();
        }
        return AAREONMANAGER_INSTANCE;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Stores all three values only when none is null or empty; otherwise the earlier session stays
     * unchanged and false is returned.
     */
    public boolean authenticate(String phpSessId, String userId, String identityId) {
        boolean res = false;
        if (!TextUtils.isEmpty(phpSessId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(identityId)) {
            this.phpSessId = phpSessId;
            this.userId = userId;
            this.identityId = identityId;
            res = true;
        }
        return res;
    }

    /**
     * Clears the session only when the given id equals the stored one; the argument must be
     * non-null because equals is called on it.
     */
    public boolean disconnect(String phpSessId) {
        boolean res = false;
        if (phpSessId.equals(this.phpSessId)) {
            this.phpSessId = null;
            this.userId = null;
            this.identityId = null;
            res = true;
        }
        return res;
    }

    public String getPhpSessId() {
        return phpSessId;
    }

    public void setPhpSessId(String phpSessId) {
        this.phpSessId = phpSessId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}
