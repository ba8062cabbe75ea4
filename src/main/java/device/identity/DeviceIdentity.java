/*
 * Derives, caches and stores a device identifier. A lazily created single instance holds the
 * current id, a seed string and a retry counter. getDeviceId re-reads the stored id and, while the
 * app is in the foreground with nothing stored, calls resolveDeviceId once 1500 ms have passed
 * since the first empty read. resolveDeviceId either turns a supplied candidate into a name-based
 * UUID and stores it, or falls back to generateDeviceId, which tries identifier sources in turn
 * until isValidId accepts one. getSeedHash Base64-encodes the seed that was recorded with the id.
 */
package device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.tracking.internal.sdk.config.AppContextHolder;
import app.core.base.util.storage.Base64Codec;
import app.asset.crypto.PrefsStore;
import app.core.base.util.storage.Logger;
import app.strings.encoded.codec.decoder.StringDecoder;
import app.strings.encoded.codec.decoder.StringDecoder2;

public class DeviceIdentity {
    public static DeviceIdentity instance;
    public String deviceId;

    public long lastAttemptTime;

    public String seed;
    public int retryCount;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static DeviceIdentity getInstance(){
        if(instance==null) {
            instance=new DeviceIdentity();
        }
        return instance;
    }
    /**
     * Uses the seed in memory, then the stored seed, then a built-in default, so the encoding
     * always has input; the Base64 of the seed's default-charset bytes is logged and returned.
     */
    public String getSeedHash(){
        if(TextUtils.isEmpty(seed)) {
            seed=PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[]{},189),"");

            if(TextUtils.isEmpty(seed))
                seed=StringDecoder2.decode(new byte[]{},64);
        }


        String seedHash= Base64Codec.encode(seed.getBytes());

       String seedMsg=StringDecoder.decode(new byte[]{},134)+seedHash;


        Logger.log(StringDecoder.decode(new byte[]{},208),seedMsg);
        return seedHash;
    }
    public String getDeviceId() {
        deviceId=PrefsStore.getString(StringDecoder2.decode(new byte[]{},154),"");

        // No stored id yet: retry resolving once enough time has passed since the first attempt
        if(TextUtils.isEmpty(deviceId)&&AppContextHolder.getHolder().isForeground()){
            long now= System.currentTimeMillis();

            // The first empty foreground read only records the time. For example, with a first
            // read at t=1000, a read at t=2000 does nothing and one at t=2600 retries;
            // lastAttemptTime is not reset here, so every later empty read past the window
            // retries.
            if(lastAttemptTime==0) {
                lastAttemptTime = now;
            }else{
                long duration=now-lastAttemptTime;
                if(duration>1500){
                    // Raising retryCount first means resolveDeviceId's first-call early return,
                    // which needs retryCount<=0, cannot swallow this retry.
                    retryCount++;
                    // clean=true lets an invalid candidate reach generateDeviceId even when no
                    // activity is current.
                    resolveDeviceId(DeviceInfo.getCandidateId(),true);
                }
            }
        }
        return deviceId;
    }

    public void updateDeviceId(String uuid) {
    // With clean=false, an invalid uuid leads to generation only while an activity is current.
    resolveDeviceId(uuid,false);
    }

    /**
     * Null or empty is invalid; otherwise an id is valid only when the whole string does not match
     * the decoded pattern, so the pattern describes rejected ids.
     */
    public boolean isValidId(String deviceId) {
    if(TextUtils.isEmpty(deviceId))
        return false;
        Pattern pattern=Pattern.compile(StringDecoder2.decode(new byte[]{},150));
        return !pattern.matcher(deviceId).matches();
    }

   // Tries each identifier source in turn until a valid id has been derived, then stores it
   public final void generateDeviceId(){
        // Below API O the legacy source is tried first; the modern source is tried only on O and
        // above.
        int apiLevel=Build.VERSION.SDK_INT;
        String uid;

        if(apiLevel<Build.VERSION_CODES.O){
            uid=DeviceInfo.getLegacyId()+ DeviceInfo.getIdSuffix();

            if(!TextUtils.isEmpty(uid)) {
                seed=DeviceInfo.getIdSuffix()+StringDecoder2.decode(new byte[]{},78);

                // nameUUIDFromBytes maps equal input bytes to the same UUID, so the same source
                // value yields the same id on every run.
                deviceId= UUID.nameUUIDFromBytes(uid.getBytes()).toString();
            }
            // The prefix is added after hashing, so it appears only in the log.
            uid=StringDecoder2.decode(new byte[]{},27)+uid;
            Logger.log(StringDecoder2.decode(new byte[]{},49),uid);
        }

        // Each later block runs only while the deviceId field is still invalid, so a value left by
        // an earlier source or an earlier call stops the search.
        if(!isValidId(deviceId)){
            uid=DeviceInfo.getPrimaryId();

            if(!TextUtils.isEmpty(uid)) {
                seed=uid+StringDecoder.decode(new byte[]{},253);

                deviceId= UUID.nameUUIDFromBytes(uid.getBytes()).toString();
            }
            uid=StringDecoder2.decode(new byte[]{},217)+uid;
            Logger.log(StringDecoder2.decode(new byte[]{},130),uid);
        }

        if(!isValidId(deviceId)){
            uid=DeviceInfo.getSecondaryId();

            if(!TextUtils.isEmpty(uid)) {
                seed=uid+StringDecoder.decode(new byte[]{},45);

                deviceId= UUID.nameUUIDFromBytes(uid.getBytes()).toString();
            }
            uid=StringDecoder2.decode(new byte[]{},15)+uid;
            Logger.log(StringDecoder2.decode(new byte[]{},14),uid);
        }

        if(!isValidId(deviceId)){
            uid=DeviceInfo.getDeviceTag();

            // The tag is lowercased and compared against two accepted values before its id is
            // used.
            if(!TextUtils.isEmpty(uid)&&(uid.toLowerCase().equals(StringDecoder.decode(new byte[]{},74))||uid.toLowerCase().equals(StringDecoder2.decode(new byte[]{},8)))){
                String id=DeviceInfo.getTaggedId("")+ DeviceInfo.getIdSuffix();

                if(!TextUtils.isEmpty(id)){
                    seed=DeviceInfo.getIdSuffix()+StringDecoder2.decode(new byte[]{},29);
                    deviceId=UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                id=StringDecoder2.decode(new byte[]{},129)+id;
                Logger.log(StringDecoder2.decode(new byte[]{},249),id);
            }
        }

        if(!isValidId(deviceId)&&apiLevel>=Build.VERSION_CODES.O){
            uid=DeviceInfo.getModernId();

            // The modern id is skipped when empty or equal to a decoded value; getModernId is
            // called again to build the hashed input.
            if(!TextUtils.isEmpty(uid)&&!uid.equals(StringDecoder.decode(new byte[]{},168))){
                uid=DeviceInfo.getModernId()+DeviceInfo.getModernSuffix();

                if(!TextUtils.isEmpty(uid)){
                    seed=DeviceInfo.getModernSuffix()+StringDecoder2.decode(new byte[]{},86);
                    deviceId=UUID.nameUUIDFromBytes(uid.getBytes()).toString();
                }

                uid=StringDecoder.decode(new byte[]{},84)+uid;

                Logger.log(StringDecoder.decode(new byte[]{},22),uid);
            }

        }


         if(!isValidId(deviceId)){
            uid=DeviceInfo.getFallbackId()+ DeviceInfo.getIdSuffix();

            if(!TextUtils.isEmpty(uid)){
                seed=DeviceInfo.getIdSuffix()+StringDecoder.decode(new byte[]{},203);
                deviceId=UUID.nameUUIDFromBytes(uid.getBytes()).toString();
            }

            uid=StringDecoder.decode(new byte[]{},52)+uid;

            Logger.log(StringDecoder.decode(new byte[]{},126),uid);
        }

        // When every source fails, a fixed default id is logged and used.
        if(!isValidId(deviceId)){
            Logger.log(StringDecoder2.decode(new byte[]{},128),StringDecoder2.decode(new byte[]{},93));

            deviceId=StringDecoder2.decode(new byte[]{},193);
        }

        // The id and seed are written only when the id differs from this decoded value.
        if(!deviceId.equals(StringDecoder2.decode(new byte[]{},60))){
           PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{},40),deviceId);
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{},139),seed);
        }
    }

    /**
     * The parameter shadows the field: this.deviceId holds the stored id, deviceId the candidate.
     * A valid stored id wins and returns at once.
     */
    public void resolveDeviceId(String deviceId,boolean clean) {
        this.deviceId=PrefsStore.getString(StringDecoder.decode(new byte[]{},17),"");

        if(isValidId(this.deviceId))
            return;

        // The first call with an empty candidate only moves retryCount from 0 to 1 and returns; a
        // later empty call goes on to generation.
        if(retryCount<=0&&TextUtils.isEmpty(deviceId)) {
            retryCount++;

            return;
        }


        String msg=StringDecoder2.decode(new byte[]{},37)+deviceId;

        Logger.log(StringDecoder.decode(new byte[]{},94),msg);

        if(isValidId(deviceId)){
            // A candidate-based id is stored with this fixed seed instead of a source-specific
            // one.
            seed=StringDecoder2.decode(new byte[]{},233);
           this.deviceId= UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();

           PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{},97),this.deviceId);

            PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{},40),seed);
        }else if(AppContextHolder.getHolder().getCurrentActivity()!=null||clean){
            generateDeviceId();
        }
    }
}
