/*
 * Free-ride widget: the constructor inflates layout_free_ride and, outside edit mode, calls
 * ViewInjector.inject. On attach, subscribeToState binds an action stream with freeRideMiddleware
 * through FlowBindings.bind and routes each FreeRideState through a local adapter to renderState.
 * renderState writes the free-ride count into free_ride_title, and errors go to ErrorLogger. The
 * subscription is kept in disposables, and clearSubscriptions runs on detach, so
 * freeRideMiddleware must be set before every attach.
 */
package co.lorletix.mercury.ui.promocode.freeride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.core.base.state.flow.FlowAction;
import co.lorletix.mercury.core.base.state.flow.FlowBindings;
import co.lorletix.mercury.di.view.ViewInjector;

import java.util.HashMap;

import l.b.m_2;

import n.g0.d.h_2;
import n.g0.d.l_2;
import n.g0.d.n_2;
import n.x;

public final class FreeRideWidget extends ConstraintLayout {

    /**
     * Public and settable, so injection or setFreeRideMiddleware can supply it; while it is null,
     * getFreeRideMiddleware and subscribeToState end by throwing.
     */
    public FreeRideMiddleware freeRideMiddleware;

    /**
     * Holds the state subscription made on attach; clearSubscriptions calls d() on it when the
     * view detaches.
     */
    private final l.b.a0.a disposables = new l.b.a0.a();

    public final FreeRideMiddleware getFreeRideMiddleware() {
        FreeRideMiddleware freeRideMiddleware = this.freeRideMiddleware;
        if (freeRideMiddleware != null) return freeRideMiddleware;
        n_2.q("freeRideMiddleware");
        throw null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing here and clearing in onDetachedFromWindow ties state updates to the window;
        // each new attach adds a fresh subscription.
        this.subscribeToState();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.clearSubscriptions();
        super.onDetachedFromWindow();
    }

    private final void subscribeToState() {
        l.b.a0.a disposables = this.disposables;

        // The action stream comes from m_2.V(); no event from this widget feeds into it, so the
        // widget only receives state.
        m_2<FlowAction> flowActions = m_2.V();
        n_2.d(flowActions, "Observable.never<FlowAction>()");

        FreeRideMiddleware freeRideMiddleware = this.freeRideMiddleware;
        if (freeRideMiddleware != null) {
            m_2 stateObservable = FlowBindings.bind(flowActions, freeRideMiddleware).r0(l.b.i0.a.b()).W(l.b.z.c.a.a());

            // Local adapter: its i callback casts the value to FreeRideState and calls
            // renderStateFor on the widget given to its constructor, which it reads back from
            // field b.
            final class ConsumeStateAdapter extends l_2 implements n.g0.c.l_2 {
                ConsumeStateAdapter(FreeRideWidget widget) {
                    super(1, widget, FreeRideWidget.class, "consumeState", "consumeState(Lco/lorletix/mercury/ui/promocode/freeride/FreeRideState;)V", 0);
                }

                @Override
                public Object /*Unit*/ i(Object /*FreeRideState*/ state) {
                    this.consumeState((FreeRideState)state);
                    return x.a;
                }

                public final void consumeState(FreeRideState p1) {
                    n_2.e(p1, "p1");
                    FreeRideWidget.renderStateFor((FreeRideWidget)this.b, p1);
                }
            }

            ConsumeStateAdapter adapter = new ConsumeStateAdapter(this);

            // ErrorLogger.instance is a static final created at class load, so the wrapping branch
            // is the one taken; the subscription result goes into disposables so
            // clearSubscriptions can reach it.
            disposables.b(stateObservable.o0(new FunctionConsumer(adapter), (l.b.c0.f_2) ((ErrorLogger.instance != null) ? new FunctionConsumer(ErrorLogger.instance) : ErrorLogger.instance)));
            return;
        }
        // Reached only when freeRideMiddleware is unset, so attaching the widget before it is
        // supplied ends in a throw.
        n_2.q("freeRideMiddleware");
        throw null;
    }

    /**
     * Static bridge that lets the local adapter reach the private renderState.
     */
    public static final void renderStateFor(FreeRideWidget widget, FreeRideState state) {
        widget.renderState(state);
    }

    public final void setFreeRideMiddleware(FreeRideMiddleware middleware) {
        n_2.e(middleware, "<set-?>");
        this.freeRideMiddleware = middleware;
    }

    private final void renderState(FreeRideState state) {
        TextView free_ride_title = (TextView) findCachedView(ViewIds.free_ride_title);
        n_2.d(free_ride_title, "free_ride_title");
        // String.valueOf turns the count into text, so a count of 3 shows as "3".
        free_ride_title.setText(String.valueOf(state.getFreeRides()));
    }

    public final void clearSubscriptions() {
        this.disposables.d();
    }

    public FreeRideWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        n_2.e(context, "context");

        // Skipped in the layout editor preview (isInEditMode), so freeRideMiddleware stays unset
        // there; the layout is inflated in both cases.
        if (!this.isInEditMode()) ViewInjector.inject(this);
        LayoutInflater.from(context).inflate(R.layout.layout_free_ride, this);
    }

    // Constructor used for Kotlin default arguments; bits of mask mark omitted parameters
    public FreeRideWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, h_2 marker) {
        // Example: mask 6 (binary 110) replaces attributeSet with null and defStyleAttr with 0;
        // mask 4 replaces only defStyleAttr.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public FreeRideWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attributeSet and replaces the 0 given for defStyleAttr with 0; Android
        // calls this form when inflating from XML.
        this(context, attributeSet, 0, 4, null);
    }

    // Views looked up by id, kept so each lookup happens once
    private HashMap cachedViews;

    public View findCachedView(int view) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }

        // A stored null looks the same as a miss, so an id absent from the layout is searched
        // again on every call.
        View cachedView = (View) cachedViews.get(view);

        if (cachedView == null) {
            cachedView = findViewById(view);
            cachedViews.put(view, cachedView);
        }

        return cachedView;
    }
}
