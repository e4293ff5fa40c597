/*
 * Checks the binding listener implementor that is set on a chart as its selection listener. Once
 * it is constructed and set, Runtime holds its managed type name and a method string for its
 * class, and TypeManager holds the listener instance under that type. Activate throws
 * IllegalStateException for a type nobody registered, so registration must come before the
 * instance is activated.
 */
package mono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevex.charts.SfChart;

import mono.com.evdevex.charts.SfChart_OnSelectionChangedListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectionListenerImplementorTest {

    @Test
    public void implementorRegistersItsMethodsAndIsActivated() {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        SfChart_OnSelectionChangedListenerImplementor listener = new SfChart_OnSelectionChangedListenerImplementor();
        chart.setOnSelectionChangedListener(listener);

        String managedType = "Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android";
        Class<?> javaClass = SfChart_OnSelectionChangedListenerImplementor.class;
        assertEquals(managedType, Runtime.managedTypes.get(javaClass));
        // The method string begins with n_onSelectionChanged and a JNI signature: it takes SfChart
        // and ChartSelectionEvent and returns void.
        assertTrue(Runtime.methods.get(javaClass).startsWith(
                "n_onSelectionChanged:(Lcom/evdevex/charts/SfChart;Lcom/evdevex/charts/ChartSelectionEvent;)V:"));
        assertEquals(managedType, TypeManager.peers.get(listener));
    }
}
