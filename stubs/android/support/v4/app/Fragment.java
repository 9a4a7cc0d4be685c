package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Stand-in for the shrunk support library's Fragment: its obfuscated members over the framework's
 * android.app.Fragment, whose own callbacks call them.
 */
public class Fragment extends android.app.Fragment {
    /** The activity, while attached. */
    public Activity C;
    /** The fragment manager that holds this fragment. */
    public FragmentManager B;
    /** The parent fragment, or null. */
    public Fragment E;
    /** The arguments. */
    public Bundle q_2;
    /** The child fragment manager, made on first use. */
    FragmentManager D;

    @Override
    public void onAttach(Context context) {
        C = getActivity();
        B = new FragmentManager(getFragmentManager());
        E = (Fragment) getParentFragment();
        q_2 = getArguments();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        n();
    }

    /** onDestroy. */
    public void n() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        b_();
        C = null;
    }

    /** onDetach. */
    public void b_() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        d();
    }

    /** onDestroyView. */
    public void d() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    /** onSaveInstanceState. */
    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onOptionsItemSelected. */
    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /** getResources. */
    public final Resources e() {
        return getResources();
    }

    /** getChildFragmentManager. */
    public final FragmentManager f() {
        if (D == null) {
            D = new FragmentManager(getChildFragmentManager());
        }
        return D;
    }

    /** setArguments. */
    public final void f(Bundle args) {
        setArguments(args);
        q_2 = args;
    }

    /** setHasOptionsMenu. */
    public final void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** getLoaderManager. */
    public final LoaderManager i() {
        return new LoaderManager(getLoaderManager());
    }
}
