package com.ixvevik.ai.idcardrecognition.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.huawei.hms.ads.nativead.NativeAd;
import com.ixvevik.ai.idcardrecognition.MyApplication;
import com.ixvevik.ai.idcardrecognition.constants.GlobalInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.BankCardRecord;
import com.ixvevik.ai.idcardrecognition.model.DriverLicenseRecord;
import com.ixvevik.ai.idcardrecognition.model.HouseholdRecord;
import com.ixvevik.ai.idcardrecognition.model.IDCardRecord;
import com.ixvevik.ai.idcardrecognition.model.VehicleLicenseRecord;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * 工具类
 */
public class Tools {

    /**
     * 当前显示在前台的Activity
     */
    private static Activity sForegroundActivity = null;

    /**
     * 记录前台Activity的生命周期回调，由MyApplication注册
     */
    public static final Application.ActivityLifecycleCallbacks ACTIVITY_LIFECYCLE_CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sForegroundActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (sForegroundActivity == activity) {
                sForegroundActivity = null;
            }
        }
    };

    /**
     * 获取当前前台的Activity
     */
    public static Activity getActivity() {
        return sForegroundActivity;
    }

    /**
     * 是否显示广告：会员不显示；当前版本正在本机品牌的应用市场审核中（服务器下发的审核版本号等于当前版本号，
     * 见StartingActivity、AuthService设置的GlobalInfo.getIsXXXUp）时不显示
     */
    public static boolean isShowAd() {
        Context context = MyApplication.getContext();
        if (1 == GlobalInfo.getMemberStatus(context)) {
            return false;
        }
        String brand = SystemUtil.getDeviceBrand().toUpperCase();
        if (brand.contains("HUAWEI")) {
            return GlobalInfo.getIsHuaWeiUp(context);
        } else if (brand.contains("HONOR")) {
            return GlobalInfo.getIsHonorUp(context);
        } else if (brand.contains("VIVO")) {
            return GlobalInfo.getIsViVoUp(context);
        } else if (brand.contains("OPPO")) {
            return GlobalInfo.getIsOPPOUp(context);
        } else if (brand.contains("XIAOMI") || brand.contains("REDMI")) {
            return GlobalInfo.getIsXIAOMIUp(context);
        }
        return true;
    }

    /**
     * 按华为原生广告的创意类型用对应的模板布局创建广告视图，没有可显示的类型时返回null
     */
    public static View createNativeView(NativeAd nativeAd, RelativeLayout parentView) {
        int createType = nativeAd.getCreativeType();
        int layoutId;
        if (createType == 2 || createType == 102) {//大图
            layoutId = R.layout.native_image_only_template;
        } else if (createType == 3 || createType == 6) {//大图或视频，带文字
            layoutId = R.layout.native_common_medium_template;
        } else if (createType == 103 || createType == 106) {//大图或视频，带下载按钮
            layoutId = R.layout.native_ad_with_app_download_btn_template;
        } else if (createType == 7 || createType == 107) {//小图带文字
            layoutId = R.layout.native_small_template;
        } else if (createType == 8 || createType == 108) {//三小图带文字
            layoutId = R.layout.native_three_images_template;
        } else {
            return null;
        }
        return LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
    }

    /** 银行卡、驾驶证、行驶证、户口簿记录表格（相对记录目录） */
    private static final String BANK_CARD_FILE = "IDCardRecognPhotos/bankCardLists/bankCards.xls";
    private static final String DRIVER_LICENSE_FILE = "IDCardRecognPhotos/driverLicenseLists/driverLicenses.xls";
    private static final String VEHICLE_LICENSE_FILE = "IDCardRecognPhotos/vehicleLicenseLists/vehicleLicenses.xls";
    private static final String HOUSEHOLD_FILE = "IDCardRecognPhotos/hoseholdLists/hosehold.xls";

    /**
     * 拍照前调用：放宽StrictMode，允许 file:// 形式的Uri
     */
    public static void initPhoto() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * 创建拍照保存图片的Uri（应用的Pictures目录，经FileProvider共享给相机）
     */
    public static Uri createImageUri(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 把拍照或相册选取的图片压缩后缓存，返回缓存图片的路径，失败时返回空字符串
     */
    public static String compressImage(Context context, Uri uri) {
        File cacheFile = new File(context.getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(cacheFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String path = BitmapCompressUtils.compressBitmap(context, cacheFile.getAbsolutePath(), 300, "sfzglImage_" + System.currentTimeMillis() + ".jpg");
        cacheFile.delete();
        return path;
    }

    /**
     * 缩小图片，返回缩小后图片的路径
     */
    public static String getSmallBitmap(Context context, String imagePath) {
        return BitmapCompressUtils.compressBitmap(context, imagePath, 200, "small_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * URL编码（UTF-8）
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Base64字符串转图片，失败时返回null
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开本应用的应用信息（权限设置）页面
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取目录下的文件名（按名称排序），没有文件时返回null
     */
    public static Vector<String> GetFileName(String fileAbsolutePath) {
        File[] files = new File(fileAbsolutePath).listFiles();
        if (files == null) {
            return null;
        }
        Vector<String> fileNames = new Vector<String>();
        for (File file : files) {
            if (file.isFile()) {
                fileNames.add(file.getName());
            }
        }
        Collections.sort(fileNames);
        return fileNames;
    }

    /**
     * 记录保存目录：安卓Q及以上在应用的Documents目录下，以下在SD卡根目录下
     */
    private static File getRecordFile(Context context, String relativePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), relativePath);
        }
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }

    /**
     * 用身份证信息替换Word模板（.doc）中的占位符，保存到SFZDLAPPWords目录
     */
    public static boolean writeDoc(Context context, InputStream template, Map<String, String> placeholders, String destFileName) {
        try (HWPFDocument document = new HWPFDocument(template)) {
            Range range = document.getRange();
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                range.replaceText(entry.getKey(), entry.getValue());
            }
            File file = getRecordFile(context, "SFZDLAPPWords/" + destFileName);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.write(out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在EXCEL表格末尾追加一行，文件不存在时新建并写入表头
     */
    private static boolean appendExcelRow(File file, String[] titles, String... values) {
        try {
            HSSFWorkbook workbook;
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    workbook = new HSSFWorkbook(in);
                }
            } else {
                file.getParentFile().mkdirs();
                workbook = new HSSFWorkbook();
                Row titleRow = workbook.createSheet().createRow(0);
                for (int i = 0; i < titles.length; i++) {
                    titleRow.createCell(i).setCellValue(titles[i]);
                }
            }
            Sheet sheet = workbook.getSheetAt(0);
            Row row = sheet.createRow(sheet.getLastRowNum() + 1);
            for (int i = 0; i < values.length; i++) {
                row.createCell(i).setCellValue(values[i]);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            workbook.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取EXCEL表格表头以下的各行，每行取前columns列
     */
    private static ArrayList<String[]> readExcelRows(File file, int columns) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        if (!file.exists()) {
            return rows;
        }
        try (FileInputStream in = new FileInputStream(file); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                String[] values = new String[columns];
                for (int c = 0; c < columns; c++) {
                    Cell cell = row.getCell(c);
                    values[c] = cell == null ? "" : cell.getStringCellValue();
                }
                rows.add(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 保存身份证信息：追加到IDCardResultN目录下当天的表格（身份证信息yyyyMMdd.xls）
     */
    public static boolean saveIDCardInfomation(Context context, String name, String idNumber, String nationality,
                                               String birthday, String address, String sex, String order, String addName,
                                               String signOrganization, String limitTime, String phoneNumber, String education,
                                               String bankNumber, String temperature, String isHouseholder, String houseMember,
                                               String fromAddress, String toAddress, String carNumber, String collectAddress) {
        String fileName = "身份证信息" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".xls";
        String[] titles = {"姓名", "公民身份号码", "民族", "出生", "住址", "性别", "序号", "登记人", "签发机关", "有效期限",
                "手机号码", "学历", "银行卡号", "体温", "是否户主", "家庭成员", "原居住地址", "现居住地址", "车牌号", "采集地址"};
        return appendExcelRow(getRecordFile(context, "IDCardResultN" + File.separator + fileName), titles, name, idNumber,
                nationality, birthday, address, sex, order, addName, signOrganization, limitTime, phoneNumber, education,
                bankNumber, temperature, isHouseholder, houseMember, fromAddress, toAddress, carNumber, collectAddress);
    }

    /**
     * 读取IDCardResultN目录下某个表格中的身份证记录
     */
    public static ArrayList<IDCardRecord> getIDCardInfomationRecords(Context context, String fileName) {
        ArrayList<IDCardRecord> records = new ArrayList<IDCardRecord>();
        for (String[] row : readExcelRows(getRecordFile(context, "IDCardResultN" + File.separator + fileName), 6)) {
            IDCardRecord record = new IDCardRecord();
            record.setIdName(row[0]);
            record.setIdNumber(row[1]);
            record.setIdNationality(row[2]);
            record.setIdBirth(row[3]);
            record.setIdAddress(row[4]);
            record.setIdSex(row[5]);
            records.add(record);
        }
        return records;
    }

    /**
     * 删除IDCardResultN目录下的某个身份证表格
     */
    public static boolean deleteIDCardInfoExcel(Context context, String fileName) {
        return getRecordFile(context, "IDCardResultN" + File.separator + fileName).delete();
    }

    /**
     * 保存银行卡信息
     */
    public static boolean saveBankCardInfomation(Context context, String bankName, String bankNumber, String userName) {
        return appendExcelRow(getRecordFile(context, BANK_CARD_FILE), new String[]{"银行名称", "银行卡号", "持卡人"},
                bankName, bankNumber, userName);
    }

    /**
     * 读取银行卡记录
     */
    public static ArrayList<BankCardRecord> getBankCardInfomationRecords(Context context) {
        ArrayList<BankCardRecord> records = new ArrayList<BankCardRecord>();
        for (String[] row : readExcelRows(getRecordFile(context, BANK_CARD_FILE), 3)) {
            BankCardRecord record = new BankCardRecord();
            record.setCardName(row[0]);
            record.setCardNumber(row[1]);
            record.setUserName(row[2]);
            records.add(record);
        }
        return records;
    }

    /**
     * 删除银行卡记录
     */
    public static boolean deleteBankCardInfoExcel(Context context) {
        return getRecordFile(context, BANK_CARD_FILE).delete();
    }

    /**
     * 保存驾驶证信息
     */
    public static boolean saveDriverLicenseInfomation(Context context, String number, String limitTime, String canDriveCarType,
                                                      String address, String name, String country, String birthday,
                                                      String sex, String firstGetLicense) {
        return appendExcelRow(getRecordFile(context, DRIVER_LICENSE_FILE), new String[]{"证号", "有效期限", "准驾车型", "住址",
                        "姓名", "国籍", "出生日期", "性别", "初次领证日期"},
                number, limitTime, canDriveCarType, address, name, country, birthday, sex, firstGetLicense);
    }

    /**
     * 读取驾驶证记录
     */
    public static ArrayList<DriverLicenseRecord> getDriverLinceseInfoRecords(Context context) {
        ArrayList<DriverLicenseRecord> records = new ArrayList<DriverLicenseRecord>();
        for (String[] row : readExcelRows(getRecordFile(context, DRIVER_LICENSE_FILE), 9)) {
            DriverLicenseRecord record = new DriverLicenseRecord();
            record.setNumber(row[0]);
            record.setLimit_time(row[1]);
            record.setCan_drive_car_type(row[2]);
            record.setAddress(row[3]);
            record.setName(row[4]);
            record.setCountry(row[5]);
            record.setBirthday(row[6]);
            record.setSex(row[7]);
            record.setFirst_get_license(row[8]);
            records.add(record);
        }
        return records;
    }

    /**
     * 删除驾驶证记录
     */
    public static boolean deleteDriverLicenseInfoExcel(Context context) {
        return getRecordFile(context, DRIVER_LICENSE_FILE).delete();
    }

    /**
     * 保存行驶证信息
     */
    public static boolean saveVehicleLicenseInfomation(Context context, String brand, String releaseTime, String useType,
                                                       String motorNumber, String plateNumber, String belong, String address,
                                                       String registerTime, String vehicleIdentificationCode, String carType) {
        return appendExcelRow(getRecordFile(context, VEHICLE_LICENSE_FILE), new String[]{"品牌型号", "发证日期", "使用性质",
                        "发动机号码", "号牌号码", "所有人", "住址", "注册日期", "车辆识别代号", "车辆类型"},
                brand, releaseTime, useType, motorNumber, plateNumber, belong, address, registerTime,
                vehicleIdentificationCode, carType);
    }

    /**
     * 读取行驶证记录
     */
    public static ArrayList<VehicleLicenseRecord> getVehicleLinceseInfoRecords(Context context) {
        ArrayList<VehicleLicenseRecord> records = new ArrayList<VehicleLicenseRecord>();
        for (String[] row : readExcelRows(getRecordFile(context, VEHICLE_LICENSE_FILE), 10)) {
            VehicleLicenseRecord record = new VehicleLicenseRecord();
            record.setBrand(row[0]);
            record.setRelease_time(row[1]);
            record.setUse_type(row[2]);
            record.setMotor_number(row[3]);
            record.setPlate_number(row[4]);
            record.setBelong(row[5]);
            record.setAddress(row[6]);
            record.setRegister_time(row[7]);
            record.setVehicle_identification_code(row[8]);
            record.setCar_type(row[9]);
            records.add(record);
        }
        return records;
    }

    /**
     * 删除行驶证记录
     */
    public static boolean deleteVehicleLicenseInfoExcel(Context context) {
        return getRecordFile(context, VEHICLE_LICENSE_FILE).delete();
    }

    /**
     * 保存户口簿信息
     */
    public static boolean saveHouseholdInfomation(Context context, String birthAddress, String birthday, String cardNo,
                                                  String name, String nation, String relationship, String sex, String phone) {
        return appendExcelRow(getRecordFile(context, HOUSEHOLD_FILE), new String[]{"出生地", "出生日期", "身份证号", "姓名",
                        "民族", "户主或与户主关系", "性别", "手机号码"},
                birthAddress, birthday, cardNo, name, nation, relationship, sex, phone);
    }

    /**
     * 读取户口簿记录
     */
    public static ArrayList<HouseholdRecord> getHouseholdInfomationRecords(Context context) {
        ArrayList<HouseholdRecord> records = new ArrayList<HouseholdRecord>();
        for (String[] row : readExcelRows(getRecordFile(context, HOUSEHOLD_FILE), 8)) {
            HouseholdRecord record = new HouseholdRecord();
            record.setBirthAddress(row[0]);
            record.setBirthday(row[1]);
            record.setCardNo(row[2]);
            record.setName(row[3]);
            record.setNation(row[4]);
            record.setRelationship(row[5]);
            record.setSex(row[6]);
            record.setPhone(row[7]);
            records.add(record);
        }
        return records;
    }

    /**
     * 删除户口簿记录
     */
    public static boolean deleteHouseholdInfoExcel(Context context) {
        return getRecordFile(context, HOUSEHOLD_FILE).delete();
    }

    /**
     * 安卓Q及以上：把头像保存到系统相册SFZImage，返回图片Uri，失败时返回null
     */
    public static Uri saveSignImage(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "SFZImage");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 安卓Q以下：把头像保存到SD卡SFZImage目录，返回文件路径，失败时返回空字符串
     */
    public static String SavePictureLocal(Context context, Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "SFZImage");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 保存拍摄的证件图片到IDCardRecognPhotos目录，返回文件路径，失败时返回空字符串
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = getRecordFile(context, "IDCardRecognPhotos" + File.separator + "card_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 设备是否有闪光灯
     */
    public static boolean hasFlash(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 通过邮件等应用发送文件（经FileProvider共享）
     *
     * @param subject  邮件主题
     * @param text     邮件正文
     * @param filePath 附件路径
     * @param email    收件人，可为空
     */
    public static void sendFileByEmail(Context context, String subject, String text, String filePath, String email) {
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.ms-excel");
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)));
    }

    /**
     * 当前应用的版本号（versionCode），读取失败返回0
     */
    public static int getVersionCode() {
        try {
            Context context = MyApplication.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 手机号中间四位打码，如 138****1234；不是11位手机号的原样返回
     */
    public static String mobileEncrypt(String mobile) {
        if (TextUtils.isEmpty(mobile) || !mobile.matches("\\d{11}")) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
