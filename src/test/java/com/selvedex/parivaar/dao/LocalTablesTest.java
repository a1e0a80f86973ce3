/*
 * Exercises four DAOs directly on DBHandler's database after a reset, with no server. The tests
 * cover which pending coupons are chosen for upload and how the answer is applied, which
 * membership years the yearly comparison keeps and in what order, and the exists-then-update
 * checks keyed by year and type for counter share and volume plan. Each test writes through the
 * DAO's insert and reads back through its own queries.
 */
package com.selvedex.parivaar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.CoupanLogModel;
import com.selvedex.parivaar.model.CounterShareDataModel;
import com.selvedex.parivaar.model.CurrentYearModel;
import com.selvedex.parivaar.model.VolumePlannerDataModel;

import java.util.List;

import com.selvedex.parivaar.FreshDatabases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the app's local tables, through the DAOs on DBHandler's database. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

    @Before
    public void freshDatabases() throws Exception {
        FreshDatabases.reset();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private void pending(String code, String desc, String mode) {
        CouponDTO dto = new CouponDTO();
        dto.setCouponCode(code);
        dto.setCouponDesc(desc);
        dto.setMode(mode);
        // Sync 1 marks a pending, unsent coupon.
        dto.setSync(1);
        dto.setMobileNo("9876543210");
        PendingCouponsDAO.getInstance().insert(dto, DBHandler.getWritableDb(context));
    }

    @Test
    public void pendingCouponsArePickedForUploadThenUpdatedOrDeletedFromTheAnswer() {
        PendingCouponsDAO dao = PendingCouponsDAO.getInstance();
        pending("RC1001", "RC1001/Rice", "5");
        pending("XX9999", "XX9999/Rice", "5");
        pending("CN2001", "CN2001/Corn", "5");
        // A mode-3 coupon is stored with no description.
        pending("ML3001", null, "3");
        CoupanLogModel logged = new CoupanLogModel();
        logged.setCoupanNo("CN2001");
        // Putting CN2001 in the coupon log marks it as already known.
        CoupanLogDAO.getInstance().insert(logged, DBHandler.getWritableDb(context));

        // Mode 5 sends the descriptions; a coupon already in the coupon log is marked synced instead.
        assertEquals("RC1001/Rice,XX9999/Rice", dao.getPendingRecordsForUpload(null, "5", context, DBHandler.getReadableDb(context)));
        assertEquals(0, dao.getRecordInfoById("CN2001", DBHandler.getReadableDb(context)).getSync());
        // For mode 3 and this mobile, the code itself, ML3001, is returned.
        assertEquals("ML3001", dao.getPendingRecordsForUpload("9876543210", "3", context, DBHandler.getReadableDb(context)));

        CouponDTO wrong = new CouponDTO();
        wrong.setCouponCode("XX9999");
        // Only the coupon code is set, and that is enough to find the row to delete.
        dao.delete(wrong, DBHandler.getWritableDb(context));
        CouponDTO credited = new CouponDTO();
        credited.setCouponCode("RC1001");
        credited.setSync(0);
        // Only the code and sync 0 are set, yet the description survives, as the check below
        // shows.
        dao.update(credited, DBHandler.getWritableDb(context));

        assertFalse(dao.isCouponAvailable("XX9999", DBHandler.getReadableDb(context)));
        assertEquals("RC1001/Rice", dao.getRecordInfoById("RC1001", DBHandler.getReadableDb(context)).getCouponDesc());
        // With no mode-5 rows left at sync 1, the result is an empty string, not null.
        assertEquals("", dao.getPendingRecordsForUpload(null, "5", context, DBHandler.getReadableDb(context)));
        // Every row read back whole.
        List<DTO> rows = dao.getRecords(DBHandler.getReadableDb(context));
        // RC1001, CN2001 and ML3001 remain once XX9999 is deleted; index 2 is ML3001, so rows come
        // back in insertion order.
        assertEquals(3, rows.size());
        CouponDTO typed = (CouponDTO) rows.get(2);
        // ML3001 keeps sync 1, because the mode-3 fetch did not mark it.
        assertEquals("ML3001 3 1 9876543210", typed.getCouponCode() + " " + typed.getMode() + " " + typed.getSync() + " " + typed.getMobileNo());
    }

    private void membership(String year, String sales) {
        CurrentYearModel model = new CurrentYearModel();
        model.setYear(year);
        model.setPHISales(sales);
        model.setMembershipTier("Gold");
        CurrentYearDAO.getInstance().insert(model, DBHandler.getWritableDb(context));
    }

    @Test
    public void yearlyComparisonKeepsYearsWithSalesOldestFirst() {
        membership("2021", "150");
        // Years with sales of "0" or "" are left out of the comparison.
        membership("2019", "0");
        membership("2020", "90");
        membership("2018", "");

        List<CurrentYearModel> years = CurrentYearDAO.getInstance().getYearlyComparison(DBHandler.getReadableDb(context));

        // Only 2020 and 2021 have sales; 2021 was inserted first but comes second, so the list is
        // ordered oldest year first.
        assertEquals(2, years.size());
        assertEquals("2020", years.get(0).getYear());
        assertEquals("2021", years.get(1).getYear());
    }

    private CounterShareDataModel share(String type, String rice) {
        CounterShareDataModel model = new CounterShareDataModel();
        model.setYear("2020");
        model.setType(type);
        model.setRice(rice);
        return model;
    }

    @Test
    public void counterShareIsUpdatedPerYearAndTypeElseInserted() {
        CounterShareDAO dao = CounterShareDAO.getInstance();
        dao.insert(share("RET", "10"), DBHandler.getWritableDb(context));
        dao.insert(share("TBL", "30"), DBHandler.getWritableDb(context));

        // Existence is keyed by year and type, so RET in 2021 is absent.
        assertTrue(dao.isExist("2020", "RET", DBHandler.getReadableDb(context)));
        assertFalse(dao.isExist("2021", "RET", DBHandler.getReadableDb(context)));
        // updateRecord changes RET's rice from 10 to 20 in place.
        dao.updateRecord(share("RET", "20"), DBHandler.getWritableDb(context));

        // isDataAvailable returns a row count; it stays 2, so the update added no row.
        assertEquals(2, dao.isDataAvailable(DBHandler.getReadableDb(context)));
        // getRecords splits a year's rows by type into the retailer and TBL entries.
        assertEquals("20", dao.getRecords("2020", DBHandler.getReadableDb(context)).getRetailerCounterShare().getRice());
        assertEquals("30", dao.getRecords("2020", DBHandler.getReadableDb(context)).getTblCounterShare().getRice());
    }

    private VolumePlannerDataModel plan(String type, int rice) {
        VolumePlannerDataModel model = new VolumePlannerDataModel();
        model.setYear("2020");
        model.setType(type);
        model.setRice(rice);
        return model;
    }

    @Test
    public void pioneerPlanIsUpdatedPerYearAndTypeElseInserted() {
        PioneerVolumePlanDAO dao = PioneerVolumePlanDAO.getInstance();
        dao.insert(plan("RET", 100), DBHandler.getWritableDb(context));

        assertTrue(dao.isExist("2020", "RET", DBHandler.getReadableDb(context)));
        // Same year but another type counts as absent.
        assertFalse(dao.isExist("2020", "RBM", DBHandler.getReadableDb(context)));
        dao.updateRecord(plan("RET", 250), DBHandler.getWritableDb(context));

        // Still one row after the update, whose rice went from 100 to 250.
        assertEquals(1, dao.isDataAvailable(DBHandler.getReadableDb(context)));
        assertEquals(250, dao.getRecords("2020", DBHandler.getReadableDb(context)).getRetailerVolumePlanner().getRice());
    }
}
