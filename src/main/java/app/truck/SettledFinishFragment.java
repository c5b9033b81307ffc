/*
 * Final step of a settle-in flow. When its data is initialised it sets result code 1 with an
 * isFinish flag on the host activity. Its button then opens MainActivity and closes both
 * SettledTypeActivity and the host activity.
 */
package app.truck;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.settledin.SettledTypeActivity;

import app.order.fragment.BaseFragment;
import app.util.SessionManager;

public class SettledFinishFragment extends BaseFragment implements View.OnClickListener {
    public TextView finishButton;

    @Override
    public void initData() {
        bindFinishButton();
        // The result is set before any click, so it is already in place however the host activity
        // ends.
        Intent intent = new Intent();
        intent.putExtra("isFinish", true);
        getActivity().setResult(1, intent);
    }

    public final void bindFinishButton() {
        finishButton = (TextView) rootView.findViewById(R.id.fragment_settled_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before the activities are finished, so the new screen is
                // queued first.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                // Closes SettledTypeActivity through SessionManager, which the host activity
                // cannot finish directly.
                SessionManager.getInstance().finishActivity(SettledTypeActivity.class);
                getActivity().finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settled_finish;
    }

    @Override
    public void onClick(View view) {

    }

}
