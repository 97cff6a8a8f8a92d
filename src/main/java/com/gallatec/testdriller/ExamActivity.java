/*
 * Runs the exam held in the shared AppState.session. onCreate binds the toolbar and navigation
 * views, then after a 100 ms delay, on the UI thread, loads the stored best score and calls
 * startExam. startExam builds one QuestionFragment per question title in a ViewPager, sends the
 * previous, next and submit buttons to onNavigationClick and, outside Study mode, starts a
 * countdown ticking once a second. Submitting, by the user or when time runs out, finishes the
 * session, stores an ExamRecord, shows the ResultDialog and logs an event when the score beats the
 * loaded best. Page changes, pauses and menu actions read and update that same session object.
 */
package com.gallatec.testdriller;

import C2.ExamResult;
import C2.ExamSession;
import C2.Subject;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenvotro.nicev.BulbProgressBar;
import com.zenvotro.nicev.RoundButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.testdriller.db.AppConfig;
import com.testdriller.db.AppDB;
import com.testdriller.db.BestScore;
import com.testdriller.db.ExamRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import u2.AppState;
import u2.AppUtils;
import u2.FeedbackHelper;
import u2.IconUtils;
import u2.LicenseUtils;
import u2.PageTransformer;
import u2.ResultSharer;
import u2.SpeechController;
import u2.TickTimer;

import w2.PromptBuilder;
import w2.ShareHelper;

import K2.QuestionFragment;
import K2.InfoDialog;
import K2.ResultDialog;

import F2.Analytics;

import I2.AdHelper;

public class ExamActivity extends BaseActivity {
    public View previousButton;
    public View nextButton;
    public RoundButton submitButton;
    Toolbar toolbar;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProgressBar loadingBar;
    private BulbProgressBar timerBar;
    /**
     * QuestionFragments in page order, so index i here is pager position i and matches
     * currentIndex; setupPager replaces the list.
     */
    public List questions = new ArrayList<>();

    /**
     * Pager position last selected; onPageSelected keeps this and the session's index in step.
     */
    public int currentIndex = 0;
    /**
     * Stays null until startExam creates it, and is never created in Study mode, which is why
     * onDestroy checks it before cancelling.
     */
    private TickTimer countDownTimer = null;

    SpeechController speaker = null;

    /**
     * Set only when the BestScore.load callback runs; until then submitExam compares the new score
     * against null.
     */
    private BestScore bestScore = null;
    private Menu optionsMenu = null;

    /**
     * Creates one QuestionFragment per title from the session, numbered from 0. Each fragment is
     * added both to the adapter and to questions, so the two lists share positions.
     */
    private void setupPager(ViewPager viewPager) {
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(getSupportFragmentManager());

        String[] idOrLabels = AppState.session.getQuestionTitles();
        questions = new ArrayList();

        for (int i = 0; i < idOrLabels.length; i++) {
            String idOrLabel = idOrLabels[i];
            QuestionFragment qf = QuestionFragment.newInstance(i, idOrLabel);

            adapter.addFragment(qf, idOrLabel);
            questions.add(qf);
        }

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            // Persists app state first, then records the new position in both this activity and
            // the session. After submission outside Study mode, a page whose answer is still
            // hidden reveals it; any other page just refreshes. The pager is then told to re-read
            // its adapter.
            @Override
            public void onPageSelected(int position) {
                AppUtils.persist();

                currentIndex = position;
                AppState.session.setIndex(position);

                QuestionFragment qf = (QuestionFragment) questions.get(currentIndex);
                if (!qf.revealed &&  AppState.session.submitted &&
                    AppState.session.mode != Subject.ExamMode.Study) {
                    qf.revealAnswer();
                } else
                   qf.refresh();

                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Clicks are ignored while the loading bar is visible. The three buttons are told apart by
     * identity, since all three share this handler.
     */
    private void onNavigationClick(View v) {
        if (this.loadingBar.getVisibility() == View.VISIBLE)
            return;

        if (previousButton.equals(v)) {
           // Moves back one question through the session, then refreshes the fragment at
           // currentIndex.
           AppState.session.navigate(-1, this);
           ((QuestionFragment) questions.get(currentIndex)).refresh();
        } else if (nextButton.equals(v)) {
            AppState.session.navigate(1, this);
            ((QuestionFragment) questions.get(currentIndex)).refresh();
        } else if (submitButton.equals(v)) {
           // In Study mode the submit button only toggles the current answer. In other modes the
           // first press asks for confirmation before submitting, and later presses reopen the
           // result.
           if (AppState.session.mode == Subject.ExamMode.Study)
                ((QuestionFragment) questions.get(currentIndex)).toggleAnswer();
            else if (!AppState.session.submitted) {
               AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this);

                builder.setTitle(getString(R.string.msg_submit_prompt));

                builder.setNegativeButton(getString(R.string.btn_Cancel), null);
                builder.setPositiveButton(getString(R.string.btn_Submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitExam();
                    }
                });

                builder.show();
            } else
                showResult();
        }
    }

    private void openProActivity() {
        Intent intent = new Intent(this, ProActActivity.class);

        startActivity(intent);
    }

    /**
     * The order matters. The countdown is cancelled and the session finished before the record is
     * built, and AppState.result is assigned before the insert callback reads it. The result
     * dialog opens at once, without waiting for the insert to answer.
     */
    private void submitExam() {
        countDownTimer.cancel();

        AppState.session.finish();

        QuestionFragment frag = (QuestionFragment) questions.get(currentIndex);
        frag.revealAnswer();

        // Rebinds the submit button to the result icon and label, matching onNavigationClick,
        // which shows the result once the session is submitted.
        AppState.bindAction(this, R.drawable.ic_view_results, "Result");

        ExamRecord record = AppState.session.buildRecord();

        AppState.result = new ExamResult(record);

        // Once the insert answers, the session saves the result against the record's id.
        ExamRecord.insert(record, new AppDB.DbCallback() {
            @Override
            public void onResult(Object data) {
                AppState.session.saveRecord(AppState.result, record.id);
            }
        });

        showResult();

        // Notify when the new score beats the stored best score.
        BestScore score = AppState.result.getBestScore("Exam Practice");

        if(score.isBetterThan(bestScore)) {
            // Score is formatted to one decimal place and the time spent through
            // AppUtils.formatDuration.
            String msg = String.format("You just got a new best score under %s:\n" +
                    "New Score: %s\nTime Spent: %s.\nKeep up the hard work. \ud83c\udfc6", "Exam Practice",
                    AppUtils.formatNumber(score.score, 1), AppUtils.formatDuration(score.timeSpent));

            // Activity names mapped to labels, passed along with the analytics event.
            Map<String, String> act = new HashMap<String, String>();
            act.put("ResultHistoryActivity", "Detail");
            act.put("AnalysisActivity", "Analysis");

            Analytics.logEvent("New Exam Practice Best Score", msg, act);
        }

        AdHelper ah = new AdHelper();

        // Shows an ad after submission, with no callback.
        ah.show(null);
    }

    /**
     * Loads the best score stored under "Exam Practice" for the "__ALL__" key; submitExam later
     * compares against it.
     */
    private void loadBestScore() {
        BestScore.load("Exam Practice", "__ALL__", new AppDB.DbCallback() {
            @Override
            public void onResult(Object data) {
                bestScore = (BestScore) data;
            }
        });
    }

    /**
     * Refreshes the licence flag and picks the trial count from an integer resource chosen by
     * whether the session is objective. An unlicensed user sees a non-cancelable warning offering
     * Continue or Activate. The dialog does not stop the code below, so the exam is built either
     * way.
     */
    private void startExam() {
        AppState.licensed = LicenseUtils.isLicensed(this);
        AppState.trialCount = getResources().getInteger(AppState.session.isObjective() ? R.integer.max_obj_exam_count : R.integer.max_tel_exam_count);

        if (!AppState.licensed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setCancelable(false);
            builder.setTitle(R.string.title_warning);

            int count = AppState.trialCount;
            // Plural suffix for the message: a count of 1 gives "" and a count of 3 gives "s".
            String s = count == 1 ? "" : "s";
            String msg = String.format(getString(R.string.msg_trialwarn), String.valueOf(count), s);

            builder.setMessage(msg);

            builder.setPositiveButton(R.string.btn_Continue, null);
            builder.setNegativeButton("Activate", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openProActivity();
                }
            });

            builder.show();
        }

        viewPager.setPageTransformer(true, new PageTransformer());
        setupPager(viewPager);

        // Tabs are linked after the adapter is set, so they take its page titles.
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });

        // Study mode has no countdown
        if (AppState.session.mode == Subject.ExamMode.Study)
            return;

        // On each tick: if the session is already submitted, the timer stops. Otherwise one second
        // is taken off, the exam is submitted on reaching 0, the bar's text and fill are updated,
        // and progress is saved.
        Runnable timerTask = new Runnable() {
            @Override
            public void run() {
                ExamSession session = AppState.session;

                if (session.submitted) {
                    countDownTimer.cancel();
                    return;
                }

                session.remainingSeconds--;

                // Exact equality, so submission fires once, when the count drops from 1 to 0; on
                // the next tick submitted is true and the timer cancels.
                if (session.remainingSeconds == 0)
                    submitExam();

                timerBar.setText(AppUtils.formatTime(AppState.session.remainingSeconds));
                // The float cast avoids integer division. For example, 300 remaining of 600 total
                // gives a fill of 0.5 rather than 0.
                timerBar.setCompletionLevel((float) (AppState.session.remainingSeconds)
                        / AppState.session.totalSeconds);

                AppState.session.saveProgress(getApplicationContext());
            }
        };

        // An interval of 1000 gives one tick per second, which is what the one-second decrement
        // assumes.
        countDownTimer = new TickTimer(timerTask, 1000);
        countDownTimer.start();
    }

    /**
     * Only Yes finishes the activity; No just dismisses the dialog.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.msgConfirmExam);

        builder.setPositiveButton(R.string.btn_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExamActivity.this.finish();
            }
        });

        builder.setNegativeButton(R.string.btn_No, null);
        builder.show();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so
     * position i means the same page in both. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the
     * visible page resumed.
     */
    class QuestionPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        public QuestionPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Works only in Practice and Study modes, and in Practice only after submission. Builds the
     * answers text from the objective or the theory sheet, combines it with the configured apiKey
     * and the sheet title through PromptBuilder, and hands the result to ShareHelper with the
     * subject code.
     */
    private void askAiTutor() {
        if (!AppState.session.mode.equals(Subject.ExamMode.Practice)
                && !AppState.session.mode.equals(Subject.ExamMode.Study))
            return;

        if(AppState.session.mode.equals(Subject.ExamMode.Practice) && !AppState.session.submitted) {
            //Warn no feedback during exam practice.
            InfoDialog.show(this, "AI Tutoring is not allowed until after submission.",
                    "AI Tutor", "", null, "Got It");

            return;
        }

        String answers, title;

        if (AppState.session.isObjective()) {
            // Objective answers are joined with newlines, while theory answers go through their
            // own format call with the same separator.
            answers = AppState.session.objectiveSheet.getPaper().getAnswers().join("\n");
            title = AppState.session.objectiveSheet.getTitle();
        } else {
            answers = AppState.session.theorySheet.getPaper().getAnswers().format("\n");
            title = AppState.session.theorySheet.getTitle();
        }

        String key = AppConfig.getInstance().apiKey;

        String content = PromptBuilder.build(key, answers, title);

        ShareHelper.share(this, AppState.session.getSubjectCode(),
                "Exam Practice", content);
    }

    /**
     * In Mock mode the runnable handed to the dialog ends the activity; other modes stay on the
     * questions for review.
     */
    private void showResult() {
        ResultDialog rd = new ResultDialog(this, AppState.result);

        rd.show(new Runnable() {
            @Override
            public void run() {
                if(AppState.session.mode.equals(Subject.ExamMode.Mock))
                    ExamActivity.this.finish();
            }
        });
    }

    /**
     * Ignores the title argument and clears the title. Scroll flags of 0 pin the toolbar, and the
     * back arrow goes through onBackPressed so it gets the same exit confirmation.
     */
    @Override
    protected void setupToolbar(String title) {
        toolbar = findViewById(R.id.menu_toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();

        params.setScrollFlags(0);
        toolbar.setLayoutParams(params);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("");
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "exam";
    }

    @Override
    public void onBackPressed() {
        // Every back press asks for confirmation instead of closing straight away.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        setContentView(R.layout.activity_exam);

        // Any exception during view setup or AppState.prepare, such as a null session, closes the
        // activity at once.
        try {
            setupToolbar(AppState.session.getSheetTitle());

            viewPager = findViewById(R.id.viewPager);
            previousButton = findViewById(R.id.leftButton);
            submitButton = findViewById(R.id.submitButton);
            nextButton = findViewById(R.id.rightButton);
            loadingBar = findViewById(R.id.submitProgress);

            submitButton.setFillColor(getResources().getColor(R.color.colorMockIndicator));
            submitButton.setIconGravity(Gravity.LEFT);
            submitButton.setIconRelativeSize(0.6f);

            timerBar = findViewById(R.id.timerBar);
            timerBar.setBackColor(getResources().getColor(R.color.colorProgressBack));
            timerBar.setFillColor(getResources().getColor(R.color.colorProgress));
            timerBar.setEdgeColor(getResources().getColor(R.color.colorSecondaryDark));

            AppState.prepare();
            // Stores the navigation buttons in AppState before bindAction sets the submit button's
            // action.
            AppState.previousButton = previousButton;
            AppState.nextButton = nextButton;

            AppState.submitButton = submitButton;
            AppState.bindAction(this, R.drawable.ic_submit, "Submit");

            // Study mode rebinds submit as Show and hides the countdown bar, since no timer will
            // run.
            if (AppState.session.mode == Subject.ExamMode.Study) {
                AppState.bindAction(this, R.drawable.ic_show, "Show");
                timerBar.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            finish();

            return;
        }

        //Show progress
        loadingBar.setVisibility(View.VISIBLE);

        // Start the exam after a short delay
        final Timer timer = new Timer();

        // Uses a 100 ms one-shot delay so the loading bar shows first. The work is posted to the
        // UI thread because java.util.Timer runs its task on its own thread, and cancelling the
        // timer afterwards ends that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadBestScore();
                        startExam();

                        loadingBar.setVisibility(View.GONE);

                        timer.cancel();
                        timer.purge();
                    }
                });
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exam, menu);
        optionsMenu = menu;

        // The search item becomes the AI tutor entry, with a white icon, in exactly the modes
        // askAiTutor accepts, and is hidden otherwise.
        if (AppState.session.mode.equals(Subject.ExamMode.Practice) ||
                AppState.session.mode.equals(Subject.ExamMode.Study)) {
            MenuItem item = menu.findItem(R.id.menu_search);
            item.setIcon(new BitmapDrawable(this.getResources(), IconUtils.createIcon(this, R.drawable.ic_sensei, Color.WHITE)));
        } else menu.findItem(R.id.menu_search).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its task no longer changes the session or the views once the
        // activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (speaker != null) {
            speaker.release();
            speaker = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_about)
            LicenseUtils.shareText(this, AppState.session.getShareText());
        else if (id == R.id.menu_help)
            confirmExit();
        else if (id == R.id.menu_share)
            ResultSharer.share(this, AppState.session.getSubjectName().toUpperCase(),
                    AppState.session.getTitle(), AppState.session.getScore(),
                    AppState.session.getDuration());
        else if (id == R.id.menu_feedback) {
            FeedbackHelper.sendFeedback(this);
        } else if (id == R.id.menu_speak) {
            // Before submission, outside Study mode, a warning is shown instead of reading aloud,
            // and the method returns early.
            if (!AppState.session.submitted && !AppState.session.mode.equals(Subject.ExamMode.Study)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setCancelable(true);

                builder.setTitle(R.string.sheetActionTitle);
                builder.setMessage(R.string.msg_spoil_answer);
                builder.setNegativeButton(R.string.btn_Close, null);

                builder.show();

                return super.onOptionsItemSelected(item);
            }

            // The speaker is created on first use, with no view, and reused on later presses.
            if (speaker == null)
                speaker = new SpeechController(this, null);

            String text = AppState.session.getTitle();

            speaker.speak(text, "", false);
            speaker.show();
        } else if (id == R.id.menu_search) {
            askAiTutor();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Saves state whenever the screen leaves the foreground, so progress survives being
        // backgrounded.
        AppUtils.persist();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
