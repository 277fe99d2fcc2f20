/*
 * Callbacks SubjectPresenter uses to drive the subject list screen: progress, academic year,
 * subject rows, the empty, session-expired and timeout states, and opening one subject's detail.
 */
package app.ui.subjectlist;

import com.quateren.androidwali.model.local.LocalMatpel;
import com.quateren.androidwali.view.base.BaseView;

import java.util.List;

public interface SubjectView extends BaseView {

    void showEmpty();

    void showAcademicYear(String ta, String semester);

    void showProgress();

    void showSessionExpired();

    void hideProgress();

    void showSubjects(List<LocalMatpel> mapels);

    void showTimeout();

    void openSubjectDetail(String idMapel);
}
