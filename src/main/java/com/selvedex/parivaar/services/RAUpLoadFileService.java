/*
 * Uploads stored retailer registration images on a worker thread, one full pass per started
 * intent. Each row from UpLoadFileRetailRegisterDAO that has a user id and a path Utils.isValidStr
 * accepts is handled in turn. Its image file is decoded, re-encoded as JPEG, Base64-encoded and
 * sent through APIRequestHandler, and a success response deletes the row and its file. Rows
 * failing that check are deleted at once with their file, and rows whose file cannot be decoded
 * are skipped.
 */
package com.selvedex.parivaar.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.UpLoadFileRetailRegisterDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.UpLoadRetailRegistrationDTO;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.utils.AppConstants;
import com.selvedex.parivaar.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import retrofit.RetrofitError;

public class RAUpLoadFileService extends IntentService {
    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread.
     */
    public RAUpLoadFileService(String name) {
        super(name);
    }

    /**
     * Android instantiates services through a public no-argument constructor, so this one must
     * stay.
     */
    public RAUpLoadFileService() {
        super("UpLoad Service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The intent's contents are not read; IntentService handles queued intents one at a time,
        // so passes never overlap.
        initUpLoad();
    }

    private void initUpLoad(){
        final List<UpLoadRetailRegistrationDTO> upLoadList =  UpLoadFileRetailRegisterDAO.getInstance()
                .getRecordsToUpload(DBHandler.getReadableDb(this), this);
        if ((upLoadList != null) && (!upLoadList.isEmpty())) {
            int size = upLoadList.size();
            for (int i = 0; i < size; i++) {
                final UpLoadRetailRegistrationDTO dto = upLoadList.get(i);
                if ((dto.getUserId() != null) && (Utils.isValidStr(dto.getImageUrlPath()))) {
                    Bitmap selectedBitmap = BitmapFactory.decodeFile(dto.getImageUrlPath());
                    if (selectedBitmap == null) {
                        // decodeFile returns null for a missing or undecodable file; such rows are
                        // neither sent nor deleted and come back on every later pass.
                        continue;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting, and the full bitmap plus its bytes
                    // are held in memory for each record.
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT output contains a line break every 76 characters.
                    String encodedImage = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);
                    APIRequestHandler.getInstance().uploadImageRetailRegisterProf(dto, encodedImage, new CommonInterface() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            if(response instanceof CommonResponse) {
                                CommonResponse commonResponse = (CommonResponse)response;
                                // Only the success code removes the record; any other reply keeps
                                // it for the next pass.
                                if(commonResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                                    UpLoadFileRetailRegisterDAO.getInstance()
                                            .delete(dto, DBHandler.getReadableDb(RAUpLoadFileService.this));
                                    try {
                                        File file = new File(dto.getImageUrlPath());
                                        // File.delete reports failure by returning false, which is
                                        // ignored here.
                                        file.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Nothing is done on failure, so the row and its file stay for a later
                        // pass.
                        @Override
                        public void onRequestFailure(RetrofitError retrofitError, String identifier) {

                        }
                    });
                } else {
                    // Record can't be uploaded, drop it together with its image
                    UpLoadFileRetailRegisterDAO.getInstance().delete(dto, DBHandler.getReadableDb(this));
                    try {
                        // In this branch the path may be null, and new File(null) throws
                        // NullPointerException, which the catch logs after the row is already
                        // deleted.
                        File file = new File(dto.getImageUrlPath());
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
