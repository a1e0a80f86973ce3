/*
 * Checks that TicketInfoDAO returns only the tickets whose createdDate equals the requested value,
 * in the order they were inserted. It fills a fresh database through the handler's handle 1 and
 * queries through handle 0, and it also checks that a date with no tickets gives an empty list.
 */
package com.renrizo.ims.daos;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.renrizo.ims.database.DBHandler;
import com.renrizo.ims.dtos.TicketInfoDTO;

import java.util.List;

import com.selvedex.parivaar.FreshDatabases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketInfoDAOTest {

    @Before
    public void freshDatabases() throws Exception {
        FreshDatabases.reset();
    }

    @Test
    public void ticketsAreFilteredByTheirCreatedDate() {
        Context context = RuntimeEnvironment.getApplication();
        DBHandler handler = DBHandler.getInstance(context);
        // Two of the three tickets share a date, and the ticket with the other date sits between
        // them, so the result must skip it and keep T-1 before T-3.
        String[][] tickets = {{"T-1", "01/02/2020"}, {"T-2", "05/02/2020"}, {"T-3", "01/02/2020"}};
        for (String[] t : tickets) {
            TicketInfoDTO dto = new TicketInfoDTO();
            dto.setTicketNo(t[0]);
            dto.setCreatedDate(t[1]);
            TicketInfoDAO.getInstance().insert(dto, handler.getDBObject(1));
        }

        List<TicketInfoDTO> found = TicketInfoDAO.getInstance().getRecordByDateWise("createdDate", "01/02/2020", handler.getDBObject(0));

        assertEquals(2, found.size());
        assertEquals("T-1", found.get(0).getTicketNo());
        assertEquals("T-3", found.get(1).getTicketNo());
        // Both the null column and the unmatched date still produce an empty list, not null.
        assertEquals(0, TicketInfoDAO.getInstance().getRecordByDateWise(null, "09/09/2020", handler.getDBObject(0)).size());
    }
}
