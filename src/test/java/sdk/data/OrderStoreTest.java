package sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {

    @Test
    public void saveReplacesByOrderIdAndRemoveEmptiesTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(OrderStore.loadOrders(context));

        OrderStore.saveOrder(context, "o1", "gem_60", "tok", "0", "1", "0.99", "0");
        OrderStore.saveOrder(context, "o1", "gem_60", "tok", "1", "1", "0.99", "2");
        OrderStore.saveOrder(context, "o2", "gem_120", "tok2", "0", "1", "1.99", "0");
        List<HashMap<String, String>> orders = OrderStore.loadOrders(context);
        assertEquals(2, orders.size());
        for (HashMap<String, String> order : orders) {
            if (order.get("orderId").equals("o1")) {
                assertEquals("2", order.get("checkNum"));
                assertEquals("1", order.get("status"));
            }
        }

        OrderStore.removeOrder(context, "o1");
        OrderStore.removeOrder(context, "o2");
        assertNull(OrderStore.loadOrders(context));
    }
}
