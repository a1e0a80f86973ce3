/*
 * Shows the details of one ticket chosen on the ticket list. The ticket comes from
 * Utility.getTicketInfoDto rather than the intent; TicketInfoActivity stores it just before
 * starting this screen. Each ticket field is written into its own TextView. When no ticket is
 * stored, the views keep whatever text the inflated layout gave them.
 */
package com.renrizo.ims.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrizo.ims.R;
import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.TicketInfoDTO;
import com.renrizo.ims.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class TicketViewActivity extends Activity {

    private List<DTO> namerList = new ArrayList<>();
    private List<DTO> mobileNumberList = new ArrayList<>();
    private TextView tvTicketNo, tvIssuseType, tvName, tvMobileNo, tvCrop, tvHybrid,
            tvLotNo, tvDamage, tvDistrict, tvPincode, tvDescription,
            tvCreatedDate, tvUpdatedDate, tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_data);
        super.onCreate(savedInstanceState);

        tvTicketNo = (TextView) findViewById(R.id.ims_ticket_data_id);
        tvIssuseType = (TextView) findViewById(R.id.ims_ticket_issuse_id);
        tvName = (TextView) findViewById(R.id.ims_ticket_name_id);
        tvMobileNo = (TextView) findViewById(R.id.ims_ticket_mobilNo_id);
        tvCrop = (TextView) findViewById(R.id.ims_ticket_crop_id);
        tvHybrid = (TextView) findViewById(R.id.ims_ticket_hybrid_id);
        tvLotNo = (TextView) findViewById(R.id.ims_ticket_lotNo_id);
        tvDamage = (TextView) findViewById(R.id.ims_ticket_damage_id);
        tvDistrict = (TextView) findViewById(R.id.ims_ticket_district_id);
        tvPincode = (TextView) findViewById(R.id.ims_ticket_pincode_id);
        tvDescription = (TextView) findViewById(R.id.ims_ticket_desc_id);
        tvCreatedDate = (TextView) findViewById(R.id.ims_ticket_createdDate_id);
        tvUpdatedDate = (TextView) findViewById(R.id.ims_ticket_updateDate_id);
        tvStatus = (TextView) findViewById(R.id.ims_ticket_status_id);

        // Reads the shared ticket stored by the list screen. It returns whatever was set last, so
        // it reflects the most recently tapped row.
        TicketInfoDTO ticketInfoDTO = Utility.getTicketInfoDto();

        // A null ticket skips every setText below, leaving all views as inflated.
        if (ticketInfoDTO != null) {
            // Prefixing "" turns each getter's value into text whatever its type, and a null value
            // becomes the text "null".
            tvTicketNo.setText("" + ticketInfoDTO.getTicketNo());
            tvIssuseType.setText("" + ticketInfoDTO.getIssueType());
            tvCrop.setText("" + ticketInfoDTO.getCrop());
            tvHybrid.setText("" + ticketInfoDTO.getHybrid());
            tvDistrict.setText("" + ticketInfoDTO.getDistrict());
            tvPincode.setText("" + ticketInfoDTO.getPincode());
            tvLotNo.setText("" + ticketInfoDTO.getLotNo());
            tvDamage.setText("" + ticketInfoDTO.getDamagePerc());
            tvDescription.setText("" + ticketInfoDTO.getDescription());
            tvUpdatedDate.setText("" + ticketInfoDTO.getUpdatedDate());
            tvCreatedDate.setText("" + ticketInfoDTO.getCreatedDate());
            tvStatus.setText("" + ticketInfoDTO.getStatus());
            // Name and mobile number go straight to setText without the "" conversion used above,
            // so their getter values are shown as returned.
            tvName.setText(ticketInfoDTO.getName());
            tvMobileNo.setText(ticketInfoDTO.getMobileNo());
        }
    }
}
