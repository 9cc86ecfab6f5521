/*
 * A profile record of four nullable strings: id, name, avatar image URL and language. Gson reads
 * them from the keys USER_ID, USER_NAME, USER_AVATAR_IMAGE_URL and USER_LANG. equals, hashCode and
 * toString all cover the same four fields and treat null as an ordinary value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each field carries a SerializedName key name. There are no setters, so values change only through whatever
 * fills the fields.
 */
public final class UserSettings {
    /**
     * Renaming the Java field does not affect parsing, but changing a SerializedName value changes
     * which JSON key fills it.
     */
    @SerializedName(value = "USER_ID")
    private String userId;

    @SerializedName(value = "USER_NAME")
    private String userName;

    @SerializedName(value = "USER_AVATAR_IMAGE_URL")
    private String avatarImageUrl;

    @SerializedName(value = "USER_LANG")
    private String languagePreference;

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getAvatarImageUrl() {
        return this.avatarImageUrl;
    }

    public final String getLanguagePreference() {
        return this.languagePreference;
    }

    @Override
    public String toString() {
        // The printed prefix is CEUserSettings, which differs from the class name.
        return "CEUserSettings(userId=" + this.userId + ", userName=" + this.userName + ", avatarImageUrl=" + this.avatarImageUrl + ", languagePreference=" + this.languagePreference + ")";
    }

    @Override
    public int hashCode() {
        String value = this.userId;
        // Each null field contributes 0, and the running total is multiplied by 31 before the next
        // field is added. The field order therefore matters and follows the order used in equals.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.userName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.avatarImageUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.languagePreference;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserSettings) {
                UserSettings other = (UserSettings) o;
                // Two objects with all four fields null are equal, and both hash to 0.
                if (Intrinsics.areEqual(this.userId, other.userId) && Intrinsics.areEqual(this.userName, other.userName) && Intrinsics.areEqual(this.avatarImageUrl, other.avatarImageUrl) && Intrinsics.areEqual(this.languagePreference, other.languagePreference)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


}
