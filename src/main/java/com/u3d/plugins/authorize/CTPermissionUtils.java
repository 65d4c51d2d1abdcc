/*
 * Singleton that runs runtime permission requests for the Unity side and sends each outcome back
 * as JSON. Calls come in through doSdkCall, which looks a public method up by name and hands it
 * the "content" string. doRequest then uses either CTMustPermission's mandatory prompt, an
 * explanation dialog, or a direct ActivityCompat request. Outcomes arrive through
 * onRequestPermissionsResult and onResume, which the host activity must forward after calling
 * onInit. They end in doListenerCall, which notifies the listener, sends {code, message, isEnable,
 * method} through UnityAppInterface and clears the per-request record.
 */
package com.u3d.plugins.authorize;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.u3d.plugins.UnityAppInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CTPermissionUtils {
    private static String TAG = "CTPermissionUtils";
    /**
     * Created on the first instance() call, which also builds the method map.
     */
    private static CTPermissionUtils _instance = null;

    private Activity                    _context = null;
    /**
     * Identifies this class's system requests; onRequestPermissionsResult ignores any other code,
     * so other requests from the same activity need different codes.
     */
    private int                         PERMISSIONS_REQUEST_CODE = 131;

    /**
     * When true, a denial that the system will no longer prompt for opens the settings dialog;
     * when false, it reports code -10000. It is set by the two-argument requestPermissions and
     * reset by clearRequestRecord.
     */
    private boolean                     _isJumpToSetting = false;
    /**
     * Receives each result before Unity does. doRequest resets it and sets it to CTMustPermission
     * only for mandatory requests; it is cleared when doResult returns true.
     */
    private PermissionListener          _listener = null;
    private CTMustPermission _mustPerrsion = null;
    /**
     * Public methods keyed by name, built once in __init and used by doSdkCall for dispatch.
     */
    private Map<String, Method>         _mapMethod = null;

    /**
     * Permissions of the request in progress; onResume does nothing while this is null.
     */
    private String[]                    _requestingPermission = null;
    private String                      _requestingDesc = null;
    private int                         _rotation = 0;
    private boolean                     _isSystemTip = false;
    /**
     * Marks a trip to the settings screen, and doSettingTime records when it began. onResume
     * ignores resumes within waitDoSetting (500 ms) of that moment.
     */
    private boolean                     isDoSetting = false;
    private long doSettingTime;
    private static final long waitDoSetting = 500;


    /**
     * Command id sent with every result message; setCmd replaces it.
     */
    private int CMD_OS_TO_LUA = UnityAppInterface.CMD_REQUSET_MUST_AUTHORIZE;
    /**
     * Unity target object and method, reset and reloaded from each doSdkCall.
     */
    private String CMD_OBJECT_NAME = null;
    private String CMD_METHOD_NAME = null;
    /**
     * Text shown in the open-settings dialog, taken from the request's "permission_names".
     */
    private String _permission_names = null;

    private boolean __init(){
        this._mapMethod = getMethodInClass(CTPermissionUtils.class);
        return true;
    }

    /**
     * Class.getMethods returns public members, including inherited ones, in no specified order.
     * Since the map is keyed by name alone, only one overload per name survives; for
     * requestPermissions, that is whichever comes last. A null class gives an empty map.
     */
    public static Map<String, Method> getMethodInClass(Class<?> clazz) {

        Map<String, Method> m = new HashMap<String, Method>();
        if (null == clazz) return m;
        Method[] methods = clazz.getMethods();
        if(null == methods) return m;
        for (Method method : methods) m.put(method.getName(), method);

        return m;
    }

    /*
     * singleton
     */

    public static CTPermissionUtils instance(){
        if(_instance == null){
            _instance = new CTPermissionUtils();
            _instance.__init();
        }

        return _instance;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    private void permissionAllGranted() {
        Log.w(TAG, "permissionAllGranted: ");
        // Success is reported as code 0 with the message "[]".
        this.doListenerCall(0, null);
    }
    private void permissionHasDenied(List<String> deniedPermissionList){
        Log.w(TAG, "permissionHasDenied: " + deniedPermissionList.toString());
        // The list's toString form, like "[a, b]", is what CTMustPermission.doResult splits to
        // count denials.
        this.doListenerCall(-1, deniedPermissionList.toString());
    }

    /**
     * Reached when at least one denied permission can no longer show the system prompt.
     */
    private void permissionShouldShowRationale(List<String> shouldShowRationalePermissionList){
        Log.w(TAG, "permissionShouldShowRationale: ");
        if(this._isJumpToSetting){
            this._mustPerrsion.showOpenSettingDialog(shouldShowRationalePermissionList,
                _permission_names,
                _rotation
            );
        }else{
            this.doListenerCall(-10000, shouldShowRationalePermissionList.toString());
        }
    }
    /**
     * Stops at the first permission that is not granted. An empty array returns true. It needs the
     * activity from onInit.
     */
    public boolean checkPermissionStatus(@NonNull String[] permissions) {

        for(String item : permissions) {
            int ret = ActivityCompat.checkSelfPermission(this.getContext(), item);
            if(ret != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }

        return true;
    }
    /**
     * Leaves _listener, _rotation, _permission_names and isDoSetting untouched.
     */
    public void clearRequestRecord() {
        this._requestingPermission  = null;
        this._isJumpToSetting     = false;
        this._requestingDesc = null;
        this._isSystemTip = false;

        Log.w(TAG, "clearRequestRecord: ");
    }

    public void doListenerCall(int code, String desc){
        //code = 0 成功
        //desc = 失败时权限列表
        if(desc == null) desc = "[]";
        Log.w(TAG, "doListenerCall: " + code + "=>desc:" + desc);
        if(this._listener != null){
            // The listener runs first and may open a new dialog; returning true detaches it.
            if(this._listener.doResult(code, desc)){
                this._listener = null;
            }
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("message", desc);
            // isEnable is true only for code 0.
            obj.put("isEnable", code == 0 ? true : false);
            obj.put("method", "doRequest");
            UnityAppInterface.SendDefaultToUnity(this.CMD_OS_TO_LUA,
                obj.toString(),
                this.CMD_OBJECT_NAME,
                this.CMD_METHOD_NAME);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if sending fails, so onResume stops re-checking a request that has already
            // been reported.
            this.clearRequestRecord();
        }
    }

    /**
     * Reads the JSON keys permisson_list, isMust, isSetting, system_tip, desc, rotation and
     * permission_names. Any parse or request error is reported as code -1.
     */
    public void doRequest(String json){//requestPermission
        if(json == null) json = "{}";
        Log.w(TAG, "doRequest: " + json);

        try {
            JSONObject args = new JSONObject(json);
            String[] permissions = null;
            if(args.has("permisson_list")){
                JSONArray jsonArray = args.getJSONArray("permisson_list");
                permissions = new String[jsonArray.length()];
                for (int i = 0; i<jsonArray.length(); i++){
                    permissions[i] = jsonArray.getString(i);
                }
            }

            // Drops any earlier listener, so only mandatory requests end up with one.
            this._listener = null;

            boolean isMust = false;
            if(args.has("isMust")){
                isMust = args.getBoolean("isMust");
            }

            //不弹窗消息需要显示引导跳转到权限设置界面，默认false = 只展示系统消息，不展示二次消息，true 展示二次消息
            boolean isSetting = false;
            if(args.has("isSetting")){
                isSetting = args.getBoolean("isSetting");
            }

            // Clearing happens before the new list is stored, because it also resets the jump flag
            // and the system-tip state left by the previous request.
            this.clearRequestRecord();
            this._requestingPermission = permissions;
            //权限询问弹窗提示
            if(isMust){
                // The listener is set before the call, so the immediate code-0 result on the
                // already-granted path reaches CTMustPermission.doResult.
                this._listener = this._mustPerrsion;
                this._mustPerrsion.doRequest(permissions);
            }else{
                boolean systemTip = false;
                if (args.has("system_tip")) {
                    systemTip = args.getBoolean("system_tip");
                }
                String desc = "";
                if (args.has("desc")) {
                    desc = args.getString("desc");
                }

                // Rotation and names are reset for each non-mandatory request; mandatory requests
                // keep the earlier values.
                _rotation = 0;
                if (args.has("rotation")) {
                    _rotation = args.getInt("rotation");
                }

                _permission_names = "";
                if(args.has("permission_names")){
                    _permission_names = args.getString("permission_names");
                }


                /*
                 * systemTip = true
                 * desc : 提示消息
                 * isSetting
                 *    -true：二次弹窗提示
                 *    -false：系统权限框
                 */
                if(!systemTip) {
                    // Goes straight to the system prompt; isSetting decides whether a "don't ask
                    // again" denial leads to the settings dialog.
                    this.requestPermissions(permissions, isSetting);
                }else{
                    // _isSystemTip is set here and reset by clearRequestRecord, so it holds for
                    // this request only.
                    this._isSystemTip = systemTip;
                    this._requestingDesc = desc;
                    // The description and flag are kept so that onResume can show the same dialog
                    // again while the permissions are still denied.
                    this._mustPerrsion.showNoramlDialog(permissions, desc, isSetting, this._rotation);
                }
            }

        } catch(Exception e){
            e.printStackTrace();
            this.doListenerCall(-1, null);
        }
    }

    /**
     * For example, {"method":"doRequest","content":"{...}","call_object":"A","call_method":"B"}
     * calls doRequest with the content string. An unknown method name is logged and no reply is
     * sent. A missing content passes null, which doRequest and doStatus treat as "{}".
     */
    public void doSdkCall(String json){
        try {
            if(json == null) json = "{}";
            Log.w(TAG, "doSdkCall: " + json);

            JSONObject args = new JSONObject(json);
            String method = "";
            if(args.has("method")){
                method = args.getString("method");
            }

            String content = null;
            if(args.has("content")){
                content = args.getString("content");
            }

            if(!this._mapMethod.containsKey(method)){
                Log.e("UMUtils", "doSdkCall:  no method:" + method);
                return;
            }

            // The targets are reset first, so a call that omits them does not reuse the previous
            // ones.
            this.CMD_OBJECT_NAME = null;
            this.CMD_METHOD_NAME = null;
            if(args.has("call_object")){//unity gameobject
                this.CMD_OBJECT_NAME = args.getString("call_object");
            }

            if(args.has("call_method")){//unity method
                this.CMD_METHOD_NAME = args.getString("call_method");
            }

            Method _method = this._mapMethod.get(method);
            try {
                // The method is invoked on the singleton with exactly one String argument. A
                // method with a different signature throws, and that exception is only printed.
                _method.invoke(_instance, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's system settings page. It stores the permissions so onResume re-checks them
     * on return, and stamps the time for the 500 ms guard.
     */
    public void doSetting(List<String> shouldShowRationalePermissionList){
        String[] permissions = null;
        if(shouldShowRationalePermissionList != null){
            permissions = shouldShowRationalePermissionList.toArray(new String[shouldShowRationalePermissionList.size()]);
        }
        Log.w(TAG, "doSetting: " + shouldShowRationalePermissionList);
        this._requestingPermission = permissions;

        this.isDoSetting = true;
        this.doSettingTime = System.currentTimeMillis();
        Intent intent = new Intent(); //启动设置界面

        // NEW_TASK is added so the settings page opens as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the app-details settings action with a package: URI; API 8 and below
        // use the older installed-app-details activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", _context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", _context.getPackageName());
        }

        _context.startActivity(intent);
    }



    /**
     * Reports whether all listed permissions are granted, as code 0 with isEnable, without
     * requesting anything.
     */
    public void doStatus(String json){//那些已禁止或允许
        if(json == null) json = "{}";
        Log.w(TAG, "doStatus: " + json);

        try {
            JSONObject args = new JSONObject(json);
            String[] permissions = null;
            if(args.has("permisson_list")){
                JSONArray jsonArray = args.getJSONArray("permisson_list");
                permissions = new String[jsonArray.length()];
                for (int i = 0; i<jsonArray.length(); i++){
                    permissions[i] = jsonArray.getString(i);
                }
            }
            // A missing list leaves permissions null and makes checkPermissionStatus throw; the
            // catch then answers code -1, not enabled.
            boolean isEnable = this.checkPermissionStatus(permissions);
            JSONObject obj = new JSONObject();
            obj.put("code", 0);
            obj.put("isEnable", isEnable);
            obj.put("method", "doStatus");
            String jsonResult = obj.toString();
            Log.w(TAG, "doStatus111: " + jsonResult);
            UnityAppInterface.SendDefaultToUnity(this.CMD_OS_TO_LUA,
                jsonResult,
                this.CMD_OBJECT_NAME,
                this.CMD_METHOD_NAME);
        } catch(Exception e){
            e.printStackTrace();
            // On any error, a fixed reply with code -1 and isEnable false is sent instead.
            UnityAppInterface.SendDefaultToUnity(this.CMD_OS_TO_LUA, "{\"code\":-1,\"isEnable\":false,\"method\":\"doStatus\"}",
                this.CMD_OBJECT_NAME, this.CMD_METHOD_NAME);
        }
    }


    public Activity getContext() {
        return this._context;
    }

    /**
     * Must run before any other call, since every check uses this activity. A null activity is
     * ignored, and a non-null one also gets a new CTMustPermission bound to it.
     */
    public void onInit(Activity pContext) {
        if (pContext == null) {
            Log.e(TAG, "onInit: pContext = null");
            return;
        }

        this._context = pContext;
        this._mustPerrsion = new CTMustPermission(this._context);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if(requestCode != this.PERMISSIONS_REQUEST_CODE) return;

        Log.w(TAG, "onRequestPermissionsResult: " + requestCode);

        try {
            // An empty result array reports nothing and leaves the request record in place for
            // onResume.
            if (grantResults.length > 0) {
                List<String> deniedPermissionList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        // permissions[i] and grantResults[i] describe the same permission.
                        deniedPermissionList.add(permissions[i]);
                    }
                }

                if (deniedPermissionList.isEmpty()) {
                    //已经全部授权
                    permissionAllGranted();
                } else {
                    //勾选了对话框中”Don’t ask again”的选项, 返回false
                    boolean neverAskAgain = false;
                    for(String item : deniedPermissionList){
                        // A denied permission for which the system would show no rationale is
                        // treated as "don't ask again"; a single such permission sends the whole
                        // denied list down that path.
                        if(!ActivityCompat.shouldShowRequestPermissionRationale(this.getContext(), item)){
                            neverAskAgain = true;
                            break;
                        }
                    }

                    if(neverAskAgain){
                        this.permissionShouldShowRationale(deniedPermissionList);
                    }else{
                        permissionHasDenied(deniedPermissionList);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-checks a pending request when the app returns to the front. For example, after doSetting
     * at t=1000 ms, a resume at 1300 is ignored (300 < 500), while a resume at 1700 is checked.
     */
    public void onResume() {
        Log.w(TAG, "onResume: ");

        //处理权限在设置界面被修改
        if(this._requestingPermission == null) return;

        if(this.isDoSetting){
            //设置界面跳转需要几百毫秒时间，保持在时间内
            long elapsed = System.currentTimeMillis() - this.doSettingTime;
            if(elapsed < CTPermissionUtils.waitDoSetting){
                return;
            }

        }
        //是否全部允许
        if(this.checkPermissionStatus(this._requestingPermission)){
            // The open dialog is dismissed before success is reported.
            if(this._mustPerrsion != null) this._mustPerrsion.hidenDialog();
            Log.w(TAG, "onResume: PermissionListener.GRANTED");
            this.doListenerCall(0, null);
        }else{
            Log.w(TAG, "onResume: _isSystemTip" + this._isSystemTip);
            if(this._mustPerrsion != null){
                // A pending mandatory prompt reports -1, and through the listener CTMustPermission
                // then shows its retry dialog.
                if(this._mustPerrsion.isRequesting()) {//正在请求
                    Log.w(TAG, "onResume: PermissionListener.DENIED");
                    //权限被拒绝
                    this.doListenerCall(-1, null);
                }else{
                    if(this._isSystemTip) {
                        Log.w(TAG, "onResume: _isSystemTip = true");
                        this._mustPerrsion.hidenDialog();
                        // Requests that used an explanation dialog show it again with the saved
                        // text, flag and rotation.
                        this._mustPerrsion.showNoramlDialog(this._requestingPermission, this._requestingDesc, this._isJumpToSetting, this._rotation);
                    }else {
                        //非框框提示禁止
                        this.doListenerCall(-30000, null);
                    }
                }

            }else{
                //非框框提示禁止
                this.doListenerCall(-30000, null);
            }
        }
    }

    public void permissionCancel(List<String> permissionList){
        Log.w(TAG, "permissionCancel: ");
        // A cancelled dialog is reported as code -20000, with the list or "[]".
        this.doListenerCall(-20000, permissionList != null ? permissionList.toString() : null);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions) {
        // Records the list, then asks the system only for permissions not yet granted. If none
        // remain, it reports code 0 at once without showing a system dialog.
        this._requestingPermission = permissions;

        List<String> deniedPermissionList = new ArrayList<>();

        for(String item : permissions) {
            if(ActivityCompat.checkSelfPermission(this.getContext(), item) != PackageManager.PERMISSION_GRANTED){
                deniedPermissionList.add(item);
            }
        }

        if(deniedPermissionList.isEmpty()){
            permissionAllGranted();
        }else{
            // The system's answer comes back through onRequestPermissionsResult with request code
            // 131.
            ActivityCompat.requestPermissions(this.getContext(), deniedPermissionList.toArray(new String[deniedPermissionList.size()]), PERMISSIONS_REQUEST_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions, boolean isJumpToSetting) {
        // The flag is set after the request call, which works because the system's answer is
        // delivered later through onRequestPermissionsResult.
        this.requestPermissions(permissions);

        //权限申请被拒绝后是否需要弹窗跳转系统权限设置
        this._isJumpToSetting = isJumpToSetting;

        Log.w(TAG, "requestPermissions: jumpSetting=" + isJumpToSetting);
    }

    public void setCmd(int cmd) {this.CMD_OS_TO_LUA = cmd;}

    /**
     * doRequest resets the listener at the start of each request, so one set here lasts until the
     * next request.
     */
    public void setListener(PermissionListener listener) {this._listener = listener;}
}
