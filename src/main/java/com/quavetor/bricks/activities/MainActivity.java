/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing them.
 * It also gets the user logged in and loads their printers. Fragments report requests through
 * onFragmentInteraction. Those requests may lead to permission checks in AccessUtils, which answer
 * through onAccessed or onUnAccessed with request codes 100 (phone state), 102 (storage) and 106
 * (camera). Login sends the device id to the server, and the saved user id then fetches the
 * printer list. The network callbacks post Messages to baseHandler, and handleResult parses them
 * and updates the equipment fragment. Code 2 shows its error view. The back key needs a second
 * press within two seconds to exit.
 */
package com.quavetor.bricks.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.common.JsonKey;
import com.quavetor.bricks.fragments.EquipmentFragment;
import com.quavetor.bricks.fragments.LibaryFragment;
import com.quavetor.bricks.fragments.ModelingFragment;
import com.quavetor.bricks.fragments.SettingFragment;
import com.quavetor.bricks.models.PrinterInfo;
import com.quavetor.bricks.network.RelativeURL;
import com.quavetor.bricks.network.RestClient;
import com.quavetor.bricks.utils.AccessUtils;
import com.quavetor.bricks.utils.FileUtils;
import com.quavetor.bricks.utils.UserUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,
    ModelingFragment.OnFragmentInteractionListener, LibaryFragment.OnFragmentInteractionListener,
    EquipmentFragment.OnFragmentInteractionListener, SettingFragment.OnFragmentInteractionListener,
    AccessUtils.OnAccessResult, BaseHandler.OnHandleMessage {

  public static final String MAINLIB_DATA = "mainLibData";

  private RelativeLayout rlModelingLabel;
  private ImageView ivSettingLabel;
  private RelativeLayout rlLibaryLabel;
  private RelativeLayout rlEquipmentLabel;

  private FragmentManager fm;
  private FragmentTransaction transaction;

  private final String MODELING_TAG = "modeling";
  private final String LIBARY_TAG = "libary";
  private final String EQUIPMENT_TAG = "equipment";
  private final String SETTING_TAG = "setting";

  private List<Fragment> fragmentList = new ArrayList<>();

  private ModelingFragment modelingFragment;
  private LibaryFragment libaryFragment;
  private EquipmentFragment equipmentFragment;
  private SettingFragment settingFragment;

  /**
   * Time of the last back press that showed the exit toast; starting at 0 means the first press
   * always lands outside the window.
   */
  private long exitFlag = 0;
  private final int EXIT_TIME_LIMIT = 2000;

  private TelephonyManager telephonyManager;

  private BaseHandler baseHandler;
  private String IMEI;
  /**
   * Guards the empty-list dialog so it shows at most once per activity instance; nothing resets
   * it.
   */
  private boolean isShowDialog = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setDefaultFragment();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registers this activity through a static setter on every resume, so permission results go to
    // the activity that resumed most recently.
    AccessUtils.setOnAccessResult(MainActivity.this);

    Log.i("MainActivity", getBottomKeyboardHeight() + "");
    Configuration configuration = getResources().getConfiguration();
    Log.i("MainActivity", configuration.smallestScreenWidthDp + "");
    Log.i("MainActivity", configuration.screenHeightDp+"");

  }


  // 屏幕真实高度减去可用显示高度，即底部虚拟按键的高度
  public int getBottomKeyboardHeight() {
    // Worked example: a real height of 2160 and an available height of 2016 give 144. If
    // getAccurateScreenSize fails it returns zeros, and the result is then negative.
    int height = getAccurateScreenSize()[1];
    int width = getAccurateScreenSize()[0];
    Log.i("MainActivity", height+"");
    Log.i("MainActivity", width+"");

    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = getWindowManager();
    Display defaultDisplay = windowManager.getDefaultDisplay();
    defaultDisplay.getMetrics(displayMetrics);
    int displayHeight = displayMetrics.heightPixels;
    return height - displayHeight;
  }

  /**
   * 获取屏幕真实的宽高（像素），包含虚拟按键区域
   *
   * @return [宽, 高]，获取失败时为 0
   */
  public int[] getAccurateScreenSize() {
    int[] size = new int[2];
    Display display = this.getWindowManager().getDefaultDisplay();

    DisplayMetrics dm = new DisplayMetrics();
    try {
      // Display.getRealMetrics is looked up and called by reflection; any failure (missing method,
      // invocation error) is caught and leaves the array at zeros.
      Class<?> c = Class.forName("android.view.Display");
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, dm);
      size[0] = dm.widthPixels;
      size[1] = dm.heightPixels;
      return size;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  @Override
  public void setBaseView() {
    setContentView(R.layout.activity_main);
  }

  @Override
  public void initWedgit() {
    rlModelingLabel = findViewById(R.id.rl_modeling_label);
    rlLibaryLabel = findViewById(R.id.rl_libary_label);
    rlEquipmentLabel = findViewById(R.id.rl_equipment_label);
    ivSettingLabel = findViewById(R.id.iv_setting_label);
  }

  @Override
  public void initData() {

    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    baseHandler = new BaseHandler(this, this);
  }

  @Override
  public void initWedgitListener() {
    rlModelingLabel.setOnClickListener(this);
    rlLibaryLabel.setOnClickListener(this);
    rlEquipmentLabel.setOnClickListener(this);
    ivSettingLabel.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    // A FragmentTransaction can be committed only once, so a new one is begun per click and
    // changeTab commits it.
    transaction = fm.beginTransaction();
    switch (v.getId()) {
      case R.id.rl_modeling_label:
        // Fragments are looked up by the tags they were added under in setDefaultFragment.
        changeTab(fm.findFragmentByTag(MODELING_TAG), transaction);
        break;
      case R.id.rl_libary_label:
        changeTab(fm.findFragmentByTag(LIBARY_TAG), transaction);

        break;
      case R.id.rl_equipment_label:
        changeTab(fm.findFragmentByTag(EQUIPMENT_TAG), transaction);
        break;
      case R.id.iv_setting_label:
        changeTab(fm.findFragmentByTag(SETTING_TAG), transaction);
        break;
      default:

    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    AccessUtils.handleAccessSecondStep(MainActivity.this, grantResults,
        permissions, requestCode);
  }


  @Override
  public void onFragmentInteraction(Uri uri) {
    // For "getlist": fetch the list if a user is saved, otherwise log in if the device id is
    // known. If neither holds, nothing happens.
    if (uri.getScheme().equals("getlist")) {
      if (UserUtils.getUserUtilInstace()
          .getUser(MainActivity.this) != null) {
        getPrinterList();
      } else {
        if (IMEI != null) {
          getUserInfo();
        }
      }
    } else if (uri.getScheme().equals("adddevice")) {
      if (UserUtils.getUserUtilInstace()
          .getUser(MainActivity.this) != null) {
        Log.i("onFragmentInteraction", "onFragmentInteraction: " + uri.getScheme());
        startActivity(new Intent(this, AddEquipmentActivity.class));
      } else {
        if (IMEI != null) {
          getUserInfo();
        } else {
          // Without a device id, the phone-state permission is requested. When granted,
          // onAccessed(100) reads the id and logs in.
          AccessUtils.handleAccessFirstStep(MainActivity.this,
              AccessUtils.readPhoneStatePerssions,
              100);
        }
      }

    }
  }

  @Override
  public void onAccessed(int requestCode) {
    // The request codes must match those passed to AccessUtils.handleAccessFirstStep in this class
    // and, for 102, wherever storage access is requested.
    switch (requestCode) {
      case 100:
        try {
          if (UserUtils.getUserUtilInstace()
              .getUser(MainActivity.this) == null) {
            // From Android O (API 26) the IMEI comes from getImei; older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              IMEI = telephonyManager.getImei();
            } else {
              IMEI = telephonyManager.getDeviceId();
            }
            // Without a device id (no telephony or SIM) no login is possible, so the error view
            // with its reload button is shown.
            if (IMEI != null) {
              getUserInfo();
            } else {
              baseHandler.sendEmptyMessage(2);
            }
          } else {
            getPrinterList();
          }


        } catch (SecurityException e) {
          e.printStackTrace();
          baseHandler.sendEmptyMessage(2);
        }

        break;
      case 102:
        String modelingHisPath = FileUtils.getModelingHisPath();
        // If the history directory is missing, creating it opens the history screen directly,
        // whatever modelState is. Failing to create it only shows a toast.
        if (!new File(modelingHisPath).exists()) {
          if (new File(modelingHisPath).mkdirs()) {
            startActivity(new Intent(MainActivity.this, ModelingHistoryActivity.class));
          } else {
            Toast.makeText(this, getString(R.string.read_modeling_his_error),
                Toast.LENGTH_LONG).show();
          }
        } else {
          // modelState chooses the action: 0 starts a new model, 1 asks for the camera (continuing
          // at 106), 2 opens the history.
          switch (modelingFragment.modelState) {
            case 0:
              // Clears the shared plugin state so ModelingActivity starts a fresh, non-edit model
              // with no file id or paths.
              CommonPlugins.setIsHands(false);
              CommonPlugins.setIsEditModeling(false);
              CommonPlugins.setLocalAndRemoteModelPath("", "");
              CommonPlugins.setModelFileId("");
              startActivity(new Intent(MainActivity.this, ModelingActivity.class));
              break;
            case 1:
              AccessUtils.handleAccessFirstStep(MainActivity.this, AccessUtils.cameraPerssions,
                  106);
              break;
            case 2:
              startActivity(new Intent(MainActivity.this, ModelingHistoryActivity.class));
              break;
            default:
              break;
          }
          Log.i("onAccessed", "onAccessed: " + modelingFragment.modelState);
        }

        break;
      case 106:
        startActivity(new Intent(MainActivity.this, FunsModelingActivity.class));
        break;
    }

  }

  @Override
  public void onUnAccessed(int requestCode) {
    switch (requestCode) {
      case 100:
        Toast.makeText(this, getString(R.string.access_phone_state_onhand),
            Toast.LENGTH_LONG).show();
        // An empty list is passed so the equipment tab shows no printers when phone-state access
        // is refused.
        List<PrinterInfo> list = new ArrayList<>();
        equipmentFragment.updateList(list);

        break;
      case 102:
        Toast.makeText(this, getString(R.string.access_write_external_storage_onhand),
            Toast.LENGTH_LONG).show();

        break;
      case 106:
        Toast.makeText(this, getString(R.string.access_camera_onhand), Toast.LENGTH_LONG).show();
        break;
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    long curTime = System.currentTimeMillis();
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // If settings is showing a config sub-view, back returns to its main content instead of
        // counting toward exit.
        if (settingFragment != null && settingFragment.isInConfig) {
          settingFragment.returnContent();
          return true;
        } else {
          // Example: a press at t=10000 sets exitFlag. A press at 11500 (1500 ms later, within
          // 2000) exits. A press at 12500 instead shows the toast again and restarts the window.
          if (curTime - exitFlag <= EXIT_TIME_LIMIT) {
            finish();

            // After finish, the process is killed and the VM exited, so no later lifecycle code of
            // this app runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
          } else {
            Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT)
                .show();
            exitFlag = curTime;
            return true;
          }
        }
        break;
      default:
        break;
    }

    // Keys other than back fall through to the default handling.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * All four fragments are added at once under their tags, with only modeling visible.
   * fragmentList holds them so changeTab can hide every one.
   */
  private void setDefaultFragment() {
    fm = getSupportFragmentManager();
    transaction = fm.beginTransaction();
    modelingFragment = ModelingFragment.newInstance(null, null);
    libaryFragment = LibaryFragment.newInstance(null, null);
    equipmentFragment = EquipmentFragment.newInstance(null, null);
    settingFragment = SettingFragment.newInstance(null, null);
    fragmentList.add(modelingFragment);
    fragmentList.add(libaryFragment);
    fragmentList.add(equipmentFragment);
    fragmentList.add(settingFragment);

    transaction.add(R.id.rl_main_content, modelingFragment, MODELING_TAG).show(modelingFragment);
    transaction.add(R.id.rl_main_content, libaryFragment, LIBARY_TAG).hide(libaryFragment);
    transaction.add(R.id.rl_main_content, equipmentFragment, EQUIPMENT_TAG)
        .hide(equipmentFragment);
    transaction.add(R.id.rl_main_content, settingFragment, SETTING_TAG).hide(settingFragment);

    // fm is only assigned here, so this must run before any tab click reaches onClick.
    transaction.commit();
  }

  /**
   * Hides every tab, then shows the target. If the tag lookup returned null, all tabs end up
   * hidden.
   */
  private void changeTab(Fragment fragment, FragmentTransaction transaction) {
    for (Fragment tab : fragmentList) {
      transaction.hide(tab);
    }
    if (fragment != null) {
      transaction.show(fragment);
    }
    transaction.commit();
  }

  private void getUserInfo() {
    // The device id serves as the username for the combined register-and-login endpoint.
    FormBody.Builder builder = new FormBody.Builder().add("username", IMEI);
    RestClient.okHttpPost(this, builder, RelativeURL.REG_AND_LOGIN,
        new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            baseHandler.sendEmptyMessage(2);
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // The body is not parsed here. It is handed to baseHandler as a SET_DATA message, and
            // handleResult does the parsing and the UI work.
            String result = response.body().string();

            Message message = new Message();
            message.what = SET_DATA;
            message.obj = result;
            baseHandler.sendMessage(message);
          }
        });
  }

  public void getPrinterList() {

    String params =
        "?" + "userId=" + UserUtils.getUserUtilInstace().getUser(MainActivity.this);
    RestClient.okHttpGet(this, RelativeURL.LIST_PRINTER_LIST + params,
        new Callback() {

          @Override
          public void onFailure(Call call, IOException e) {
            baseHandler.sendEmptyMessage(2);
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            String result = response.body().string();
            Message message = new Message();
            message.obj = result;
            message.what = SET_LIST;
            baseHandler.sendMessage(message);
          }
        });
  }

  /**
   * Message codes: 1 and 3 are named here, and the literal 2 means error. They must stay distinct
   * for handleResult's switch.
   */
  private final static int SET_DATA = 0x01;
  private final static int SET_LIST = 0x03;

  @Override
  public void handleResult(Message msg) {
    String result;
    JSONArray rows;
    JSONObject rowObj;
    switch (msg.what) {
      case SET_DATA:
        result = msg.obj.toString();
        Log.i("handleResult", "handleResult: " + result);
        try {
          // Strips a leading byte-order mark, which JSONObject would reject as invalid input. Only
          // the login response gets this treatment.
          if (result.startsWith("\uFEFF")) {
            result = result.substring(1);
          }

          JSONObject resultObj = new JSONObject(result);
          // getBoolean and getJSONObject throw JSONException when a key is missing; that, like a
          // refused login, shows the equipment tab's error view.
          boolean flag = resultObj.getBoolean(JsonKey.JSON_SUCCESS_KEY);
          if (flag) {
            JSONObject info = resultObj.getJSONObject(JsonKey.JSON_INFO);

            // Saves the returned id as the current user and fetches that user's printers right
            // away.
            UserUtils.getUserUtilInstace()
                .saveUser(MainActivity.this, info.getString(JsonKey.JSON_ID));
            getPrinterList();
          } else {
            baseHandler.sendEmptyMessage(2);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          baseHandler.sendEmptyMessage(2);
        }
        break;
      case 2:
        // Error code 2 from any network, JSON or permission failure ends here and shows the
        // equipment tab's error view.
        equipmentFragment.updateErrUi();
        break;
      case SET_LIST:
        result = msg.obj.toString();
        Log.i("result", "handleResult: " + result);
        try {
          JSONObject resultObj = new JSONObject(result);
          boolean success = resultObj.getBoolean(JsonKey.JSON_SUCCESS_KEY);
          if (success) {
            rows = resultObj.getJSONArray(JsonKey.JSON_ROWS);
            List<PrinterInfo> printerList = new ArrayList<>();
            // An empty result shows the equipment fragment's dialog only the first time. The empty
            // list is still passed on below.
            if (rows.length() == 0) {
              if (!isShowDialog) {
                isShowDialog = true;
                equipmentFragment.getDialog().show();
              }

            } else {
              for (int i = 0; i < rows.length(); i++) {
                rowObj = rows.getJSONObject(i);
                // Every field is required; one row missing a key throws, and the error view is
                // shown instead of the list.
                printerList.add(new PrinterInfo(rowObj.getString("printerId"),
                        rowObj.getString(JsonKey.JSON_MANUFACTURERNAME), rowObj.getString("printerTypeName"),
                        rowObj.getString("printerAlias"), rowObj.getString("printerTypeImage"),
                        rowObj.getString("printerSerialNumber"),
                        rowObj.getBoolean("status")));
              }
            }

            // Called for both empty and filled results, so the tab always reflects the latest
            // successful response.
            equipmentFragment.updateList(printerList);
          } else {
            baseHandler.sendEmptyMessage(2);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          baseHandler.sendEmptyMessage(2);
        }
        break;
      default:
        break;
    }
  }
}
