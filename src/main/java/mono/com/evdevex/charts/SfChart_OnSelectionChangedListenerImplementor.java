/*
 * Bridges the chart's selection-changed callback from Java to managed code running under the Mono
 * runtime. The static block registers this class and its native method with mono.android.Runtime,
 * and the constructor activates the matching managed type through TypeManager. Each callback is
 * forwarded to the native method, while refList keeps added objects reachable until they are
 * cleared.
 */
package mono.com.evdevex.charts;

import com.evdevex.charts.SfChart;

import mono.android.IGCUserPeer;

public class SfChart_OnSelectionChangedListenerImplementor implements
		IGCUserPeer,
		SfChart.OnSelectionChangedListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives the native method name, its JNI signature and the
		// managed handler that binds it.
		__md_methods = 
			"n_onSelectionChanged:(Lcom/evdevex/charts/SfChart;Lcom/evdevex/charts/ChartSelectionEvent;)V:GetOnSelectionChanged_Lcom_evdevex_charts_SfChart_Lcom_evdevex_charts_ChartSelectionEvent_Handler:Com.Evdevex.Charts.SfChart/IOnSelectionChangedListenerInvoker, Evdevex.SfChart.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android", SfChart_OnSelectionChangedListenerImplementor.class, __md_methods);
	}


	public SfChart_OnSelectionChangedListenerImplementor ()
	{
		if (SfChart_OnSelectionChangedListenerImplementor.class == SfChart_OnSelectionChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android", "", this, new java.lang.Object[] {  });
	}


	public void onSelectionChanged (com.evdevex.charts.SfChart chart, com.evdevex.charts.ChartSelectionEvent event)
	{
		n_onSelectionChanged (chart, event);
	}

	private native void n_onSelectionChanged (com.evdevex.charts.SfChart p0, com.evdevex.charts.ChartSelectionEvent p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so clearing before any add does nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
