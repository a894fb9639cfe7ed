/*
 * Declares the app's Retrofit calls as asynchronous methods: each returns void and hands its
 * result to the trailing callback, which Retrofit fills by converting the JSON reply into the
 * declared model type. Nearly every method targets the same /android.php path, so the
 * caller-supplied request string and the query keys are all that tell one operation from another
 * on the wire. Most arguments travel as URL query parameters. Only the form-encoded methods put an
 * image, a signature or a map of fields into the request body. Key spellings vary between methods
 * (academic_year or acayear, class or classes, date or dater), so each key must be copied from its
 * own method.
 */
package com.welnonex.ashvattha.rest;

import com.welnonex.ashvattha.model.AcademicYearModel;
import com.welnonex.ashvattha.model.AccountReport;
import com.welnonex.ashvattha.model.AssessmentModel;
import com.welnonex.ashvattha.model.AttendanceModel;
import com.welnonex.ashvattha.model.BustraxAdmin;
import com.welnonex.ashvattha.model.BustraxCredentialsResponse;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Defaulters;
import com.welnonex.ashvattha.model.DefaultersDetail;
import com.welnonex.ashvattha.model.DeliveryModel;
import com.welnonex.ashvattha.model.DeliveryStatusModel;
import com.welnonex.ashvattha.model.EventModel;
import com.welnonex.ashvattha.model.ExamModel;
import com.welnonex.ashvattha.model.ExamTimeTableModel;
import com.welnonex.ashvattha.model.FeesModel;
import com.welnonex.ashvattha.model.FeesStatement;
import com.welnonex.ashvattha.model.HWListModel;
import com.welnonex.ashvattha.model.HWSubject;
import com.welnonex.ashvattha.model.HolidayModel;
import com.welnonex.ashvattha.model.HomeWorkResponse;
import com.welnonex.ashvattha.model.ImageResponse;
import com.welnonex.ashvattha.model.LeaveListModel;
import com.welnonex.ashvattha.model.Lesson;
import com.welnonex.ashvattha.model.LessonPlanModel;
import com.welnonex.ashvattha.model.LiveStream;
import com.welnonex.ashvattha.model.LoginModel;
import com.welnonex.ashvattha.model.MainAttendanceModel;
import com.welnonex.ashvattha.model.MonitorActivityModule;
import com.welnonex.ashvattha.model.MonitorCategory;
import com.welnonex.ashvattha.model.MonitorView;
import com.welnonex.ashvattha.model.NoticeApproveModel;
import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.PaymentResult;
import com.welnonex.ashvattha.model.Profile;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.Question;
import com.welnonex.ashvattha.model.SmsGroupModel;
import com.welnonex.ashvattha.model.SmsModel;
import com.welnonex.ashvattha.model.StaffAttendanceModel;
import com.welnonex.ashvattha.model.StaffTimeTableModel;
import com.welnonex.ashvattha.model.StudentMarkModel;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.model.Subject;
import com.welnonex.ashvattha.model.Task;
import com.welnonex.ashvattha.model.TeachersModel;
import com.welnonex.ashvattha.model.TimeTableModel;
import com.welnonex.ashvattha.model.User;
import com.welnonex.ashvattha.tracking.VehicleAndInboxData;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {

    /**
     * Username, password, request code and year are all sent as query keys. The year key here is
     * acayear, not academic_year.
     */
    @GET("/android.php")
    void checkLogin(@Query("username") String username, @Query("password") String password,
                    @Query("request") String request, @Query("acayear") String acayear, Callback<LoginModel> cb);

    /**
     * The result is a single ClassSectionModel rather than a list, so the reply must be one JSON
     * object. A JSON array would not convert and would reach the callback's failure path instead.
     */
    @GET("/android.php")
    void getClassSectionDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                                Callback<ClassSectionModel> cb);

    /**
     * This overload is chosen when class and section are passed, and it parses StudentModel
     * entries. The two-argument overload below uses the same path but yields User entries, so the
     * argument count decides which callback type the caller must supply.
     */
    @GET("/android.php")
    void getStudentDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                           @Query("class") String classes, @Query("section") String section, Callback<List<StudentModel>>
                                   cb);

    /**
     * The limit is an int and is sent as its decimal text; for example, 20 becomes limit=20.
     */
    @GET("/android.php")
    void getPublishNotificationDetails(@Query("request") String request, @Query("academic_year") String
            academic_year, @
            Query("limit") int limit, Callback<List<NotificationModel>> cb);

    /**
     * Form-encoded POST in which only encodedImage goes into the body, under the image field.
     * Every other argument, the message text included, is appended to the URL. The keys match
     * sendNotificationDetails except for the extra replyto, which sits between entrybyid and
     * academic_year.
     */
    @FormUrlEncoded
    @POST("/android.php")
    void replyNotificationDetails(@Query("request") String request, @Query("class") String classes,
                                  @Query("section") String section, @Query("subject") String subject, @Query("message")
                                  String message, @Field("image") String encodedImage, @Query("usertype") String usertype,
                                  @Query("userid") String userid, @Query("entrybyid") String entrybyid, @Query("replyto")
                                  String replyto, @Query("academic_year") String academic_year, @Query("imagetype") String
                                          imagetype, Callback<JsonObject>
                                          cb);

    /**
     * Same key layout as replyNotificationDetails, without replyto. The callback receives a raw
     * Gson JsonObject, so no model class checks the reply's shape and callers read its members by
     * name.
     */
    @FormUrlEncoded
    @POST("/android.php")
    void sendNotificationDetails(@Query("request") String request, @Query("class") String classes,
                                 @Query("section") String section, @Query("subject") String subject, @Query("message") String
            message, @Field("image") String encodedImage, @Query("usertype") String usertype, @Query("userid") String userid,
                                 @Query("entrybyid") String entrybyid, @Query("academic_year") String academic_year,
                                 @Query("imagetype") String imagetype, Callback<JsonObject> cb);

    /**
     * Short overload of getStudentDetails with no class or section. It returns User entries
     * instead of StudentModel entries.
     */
    @GET("/android.php")
    void getStudentDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                           Callback<List<User>> cb);

    /**
     * Needs no academic year, unlike most methods here; the request code is the only key.
     */
    @GET("/android.php")
    void getAcademicYears(@Query("request") String request, Callback<List<AcademicYearModel>> cb);

    /**
     * Parameter order differs from its neighbours: academic_year and date come before request, so
     * positional callers must not assume request is first.
     */
    @GET("/android.php")
    void getAttendanceMain(@Query("academic_year") String academic_year, @Query("date") String date, @Query
            ("request")
    String request, Callback<List<MainAttendanceModel>> cb);

    /**
     * Student attendance for one class, section and date is parsed into StaffAttendanceModel, the
     * same element type getTeachersAttendance uses.
     */
    @GET("/android.php")
    void getStudentsAttendance(@Query("request") String request, @Query("academic_year") String academic_year,
                               @Query("date") String date, @Query("class") String classes, @Query("section") String section,
                               Callback<List<StaffAttendanceModel>> cb);

    /**
     * Differs from getStudentsAttendance only by taking an int staff_type, sent as decimal text,
     * in place of class and section.
     */
    @GET("/android.php")
    void getTeachersAttendance(@Query("request") String request, @Query("academic_year") String academic_year,
                               @Query("date") String date, @Query("staff_type") int staff_type,
                               Callback<List<StaffAttendanceModel>> cb);

    @GET("/android.php")
    void getEventDetails(@Query("request") String request, Callback<List<EventModel>> cb);

    @GET("/android.php")
    void getTaskDetails(@Query("request") String request, Callback<List<Task>> cb);

    /**
     * Teachers, and non-teaching staff below, come back as StudentModel lists, so one model class
     * parses students and both kinds of staff.
     */
    @GET("/android.php")
    void getTeachersDetails(@Query("request") String request, Callback<List<StudentModel>> cb);

    @GET("/android.php")
    void getNonTeachingStaffDetails(@Query("request") String request, Callback<List<StudentModel>> cb);

    /**
     * The Java parameter is named date, but the query key sent is dater.
     */
    @GET("/android.php")
    void getHolidayDetails(@Query("request") String request, @Query("academic_year") String academic_year, @
            Query("dater") String date, Callback<ArrayList<HolidayModel>> cb);

    /**
     * Here the naming is reversed: the parameter called dater is sent under the key date.
     */
    @GET("/android.php")
    void getHomeworkDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("date") String dater, Callback<List<HomeWorkResponse>>
                                    cb);

    /**
     * Overloaded with the two-argument getExamDetails below. This form narrows to one class,
     * section and exam and parses ExamTimeTableModel rows, while the short form parses ExamModel
     * entries.
     */
    @GET("/android.php")
    void getExamDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("exam") String exam,
                        Callback<List<ExamTimeTableModel>> cb);

    @GET("/android.php")
    void getExamDetails(@Query("request") String request, @Query("academic_year") String academic_year, Callback<List<ExamModel>>
            cb);

    /**
     * Keyed by institute rather than by academic year, unlike most calls on this path.
     */
    @GET("/android.php")
    void getLiveStreaming(@Query("request") String request, @Query("institute") String institute,
                          Callback<List<LiveStream>> cb);

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers can add to
     * or remove from it directly.
     */
    @GET("/android.php")
    void getHWSubjectDetails(@Query("request") String request, Callback<ArrayList<HWSubject>> cb);

    /**
     * Declared POST but has no form annotation and no body fields, so all four values travel in
     * the URL query.
     */
    @POST("/android.php")
    void getHWList(@Query("request") String request, @Query("academic_year") String academic_year,
                   @Query("class") String classes, @Query("section") String section, Callback<ArrayList<HWListModel>> cb);

    /**
     * Same keys as getHWList plus date, with the same HWListModel result.
     */
    @POST("/android.php")
    void getHWStaffList(@Query("request") String request, @Query("academic_year") String academic_year,
                        @Query("class") String classes, @Query("section") String section, @Query("date") String date,
                        Callback<ArrayList<HWListModel>> cb);

    @GET("/android.php")
    void getNoticeApproval(@Query("request") String request, @Query("academic_year") String academic_year, Callback<ArrayList<NoticeApproveModel>>
            cb);

    /**
     * Approves one notice, identified by noticeid. setNoticeReject below takes the same keys plus
     * rejectreason, and both report back through ProfileResponse.
     */
    @GET("/android.php")
    void setNoticeApproval(@Query("request") String request, @Query("academic_year") String academic_year,
                           @Query("noticeid") String noticeid, Callback<ProfileResponse> cb);

    @GET("/android.php")
    void setNoticeReject(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("noticeid") String noticeid, @Query("rejectreason") String rejectreason, Callback<ProfileResponse> cb);

    /**
     * The homework entry is identified by the pair stud_id and homeid; the Java parameter studid
     * maps to the key stud_id.
     */
    @GET("/android.php")
    void setHWApproval(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("stud_id") String studid, @Query("homeid") String homeid, Callback<ProfileResponse> cb);

    /**
     * Class goes under the key classes, not class, and the year under acayear. fromdate and todate
     * are plain strings passed through unchanged, so their format is whatever the caller supplies.
     */
    @GET("/android.php")
    void getDeliveryReport(@Query("request") String request, @Query("acayear") String acayear, @Query("classes")
    String classes, @Query("section") String section, @Query("fromdate") String fromdate, @Query("todate") String todate,
                           Callback<ArrayList<DeliveryModel>> cb);

    /**
     * Narrows delivery status to a single notice via noticeid.
     */
    @GET("/android.php")
    void getDeliveryStatus(@Query("request") String request, @Query("acayear") String acayear, @Query("noticeid")
    String noticeid, Callback<ArrayList<DeliveryStatusModel>> cb);

    @GET("/android.php")
    void getMonitorActivity(@Query("request") String request, @Query("acayear") String acayear, @Query("category")
    String category, Callback<List<MonitorActivityModule>> cb);

    @GET("/android.php")
    void getMonitorCategory(@Query("request") String request, @Query("acayear") String acayear,
                            Callback<List<MonitorCategory>> cb);

    /**
     * Looks up one student on one date using the key student_id. getFeesDetails below spells its
     * student key studid instead.
     */
    @GET("/android.php")
    void getMonitorDetails(@Query("request") String request, @Query("acayear") String acayear, @Query("student_id")
    String student_id, @Query("date") String date,
                           Callback<List<MonitorView>> cb);

    /**
     * The student key here is studid, without an underscore.
     */
    @GET("/android.php")
    void getFeesDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("studid") String studid,
                        Callback<List<FeesModel>> cb);

    /**
     * Takes only the exam. getMarkStudentDetails below adds class and section, and both parse
     * StudentMarkModel lists.
     */
    @GET("/android.php")
    void getStudentMarkDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                               @Query("exam") String exam,
                               Callback<List<StudentMarkModel>> cb);

    @GET("/android.php")
    void getMarkStudentDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                               @Query("class") String classes, @Query("section") String section, @Query("exam") String exam,
                               Callback<List<StudentMarkModel>> cb);

    /**
     * Sends the same five keys as getMarkStudentDetails but parses Subject entries.
     */
    @GET("/android.php")
    void getSubjectDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                           @Query("class") String classes, @Query("section") String section, @Query("exam") String exam,
                           Callback<List<Subject>> cb);

    /**
     * Form-encoded like the notification calls: image is the only body field. type, status, sms
     * and completeby are plain strings in the query.
     */
    @FormUrlEncoded
    @POST("/android.php")
    void postTask(@Query("request") String request, @Query("userid") String userid, @Query("type") String type,
                  @Query("subject") String subject, @Query("description") String description, @Field("image") String image,
                  @Query("allotedto") String allotedto, @Query("status") String status, @Query("sms") String sms,
                  @Query("completeby") String
                          completeby, Callback<JsonObject>
                          cb);

    /**
     * Updates an existing task identified by taskid. It is not form-encoded and has no image, so
     * every value is a query parameter.
     */
    @POST("/android.php")
    void updateTask(@Query("request") String request, @Query("taskid") String taskid, @Query("userid") String userid,
                    @Query("description") String description, @Query("allotedto") String allotedto, @Query
                            ("status") String status, @Query("sms") String sms, Callback<JsonObject> cb);

    @GET("/android.php")
    void getClassTeachers(@Query("request") String request, @Query("academic_year") String academic_year,
                          @Query("class") String classes, @Query("section") String section,
                          Callback<List<TeachersModel>> cb);

    /**
     * Form-encoded with sign as its single body field. It is the only method whose callback is
     * declared as MyCallBack rather than Callback.
     */
    @FormUrlEncoded
    @POST("/android.php")
    void updateReadStatus(@Query("request") String request, @Query("academic_year") String academic_year,
                          @Query("noticereceived") String noticereceived, @Query("viewedtime") String viewedtime,
                          @Field("sign") String sign, MyCallBack<ProfileResponse> cb);

    /**
     * All values, old_password and new_password included, are query parameters. The outcome
     * arrives as a raw JsonObject that the caller must inspect.
     */
    @POST("/android.php")
    void sendChangePasswordDetails(@Query("request") String request, @Query("usertype") String usertype, @Query
            ("userid") String userid, @Query("old_password") String old_password, @Query("new_password") String
            new_password, Callback<JsonObject>
                                           cb);

    /**
     * Creates a question through a GET with fifteen query keys. All four choice keys are in the
     * signature, so callers pass a value or null for each whatever questiontype is.
     */
    @GET("/android.php")
    void addQuestions(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("subject") String subject, @Query("lesson")
                              String lesson,
                      @Query("sublesson") String sublesson, @Query("remarks") String remarks, @Query("questiontype")
                              String questiontype, @Query("question") String question, @Query("answer") String answer, @Query
                              ("choiceone") String
            choiceone, @Query("choicetwo") String choicetwo, @Query("choicethree") String choicethree, @Query
                              ("choicefour") String choicefour,
                      Callback<ProfileResponse> cb);

    /**
     * Targets one row by assessid and sends completedstatus and remarks. No class, section or year
     * is sent.
     */
    @GET("/android.php")
    void updateLessionPlan(@Query("request") String request, @Query("completedstatus") String completedstatus, @Query
            ("remarks") String remarks, @Query("assessid") String assessid, Callback<ProfileResponse> cb);

    /**
     * Uses classid, secid and dater rather than the class, section and date keys of
     * getStudentsAttendance. updateAttendanceStatus below adds studid to target one student.
     */
    @POST("/android.php")
    void confirmAttendanceStatus(@Query("request") String request, @Query("academic_year") String academic_year,
                                 @Query("classid") String classid, @Query("secid") String secid, @Query("dater") String
            dater, Callback<ProfileResponse> cb);

    @POST("/android.php")
    void updateAttendanceStatus(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("classid") String classid, @Query("secid") String secid, @Query("dater") String dater, @Query("studid")
                                        String studid,
                                Callback<ProfileResponse> cb);

    /**
     * marks is a single string query value, so any structure inside it is built by the caller
     * before sending.
     */
    @POST("/android.php")
    void postMarkDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("exam") String exam, @Query("subject")
                                 String subject, @Query("marks") String marks, Callback<JsonObject> cb);

    /**
     * Sends homework text under message, together with an smsstatus flag; the date goes under
     * dater.
     */
    @POST("/android.php")
    void updateHomeWork(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("dater") String dater, @Query("usertype")
                                String usertype, @Query("smsstatus") String smsstatus, @Query("message") String message, @Query
            ("subject") String subject, Callback<ProfileResponse> cb);

    /**
     * Narrows questions down to one lesson. getLessonList below stops at subject.
     */
    @GET("/android.php")
    void getQuestions(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("subject") String subject, @Query("lesson")
                              String lesson, Callback<ArrayList<Question>> cb);

    @GET("/android.php")
    void getLessonList(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, @Query("subject") String subject,
                       Callback<ArrayList<Lesson>>
                               cb);


    /**
     * Class-based plan lookup over a fromdate–todate range. The staff form below drops class and
     * section and adds staff_id.
     */
    @GET("/android.php")
    void getLessionPlanDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                               @Query("class") String classes, @Query("section") String section, @Query("fromdate")
            String
                                       fromdate, @Query("todate") String todate, Callback<List<LessonPlanModel>> cb);

    @GET("/android.php")
    void getLessionPlanDetailsStaff(@Query("request") String request, @Query("academic_year") String academic_year,
                                    @Query("fromdate") String fromdate, @Query("todate") String todate, @Query("staff_id")
                                            String
                                            staff_id,
                                    Callback<List<LessonPlanModel>> cb);

    /**
     * Uses from_date and to_date with underscores, unlike the fromdate and todate keys of the
     * leave and lesson-plan calls.
     */
    @GET("/android.php")
    void getExpensesDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                            @Query("from_date") String fromDate,
                            @Query("to_date") String toDate, Callback<ArrayList<AccountReport>> cb);

    /**
     * year and month are ints sent as decimal text. The result is one AttendanceModel object, not
     * a list.
     */
    @GET("/android.php")
    void getStudentMonthAttendance(@Query("request") String request, @Query("academic_year") String academic_year, @Query("year") int year, @Query("month") int month,
                                   @Query("student") String student, Callback<AttendanceModel> cb);


    /**
     * Staff counterpart of getStudentMonthAttendance, keyed by staff instead of student.
     */
    @GET("/android.php")
    void getStaffMonthlyAttendance(@Query("request") String request, @Query("academic_year") String academic_year, @Query("year") int year, @Query("month") int month,
                                   @Query("staff") String staff, Callback<AttendanceModel> cb);

    /**
     * This method and getLeaveReportPrincipal below have identical keys and result types. On the
     * wire they differ only by the request value the caller passes.
     */
    @GET("/android.php")
    void getLeaveReportPrincipalTeacher(@Query("request") String request, @Query("acayear") String acayear, @Query("fromdate") String
            fromdate, @Query("todate") String todate, Callback<ArrayList<LeaveListModel>> cb);

    @GET("/android.php")
    void getLeaveReportPrincipal(@Query("request") String request, @Query("acayear") String acayear, @Query("fromdate") String
            fromdate, @Query("todate") String todate, Callback<ArrayList<LeaveListModel>> cb);

    /**
     * Identifies the applicant by staffid. applyLeave below uses studentid and otherwise sends the
     * same keys through a GET.
     */
    @GET("/android.php")
    void applyLeaveTeacher(@Query("request") String request, @Query("acayear") String acayear, @Query("staffid")
    String staffid, @Query("leave_type") String leave_type,
                           @Query("reason") String reason, @Query("fromdate") String fromdate, @Query("todate") String
                                   todate, Callback<ProfileResponse> cb);

    @GET("/android.php")
    void applyLeave(@Query("request") String request, @Query("acayear") String acayear, @Query("studentid") String
            studentid, @Query("leave_type") String leave_type, @Query("reason") String reason, @Query("fromdate") String
            fromdate,
                    @Query("todate") String todate, Callback<ProfileResponse> cb);

    /**
     * Leave list for one studentid. getLeaveStatusTeacherList below does the same for a staffid.
     */
    @GET("/android.php")
    void getLeaveStatusList(@Query("request") String request, @Query("acayear") String acayear, @Query("studentid") String
            studentid,
                            Callback<ArrayList<LeaveListModel>> cb);

    @GET("/android.php")
    void getLeaveStatusTeacherList(@Query("request") String request, @Query("acayear") String acayear, @Query
            ("staffid") String
                                           staffid, Callback<ArrayList<LeaveListModel>> cb);

    /**
     * Changes a leave's status by leaveid. It is a POST whose values are still all query
     * parameters.
     */
    @POST("/android.php")
    void applyLeaveStatus(@Query("request") String request, @Query("acayear") String acayear, @Query
            ("leaveid") String leaveid,
                          @Query("status") String status, Callback<ProfileResponse> cb);

    /**
     * As in getDeliveryReport, class goes under classes and the year under acayear.
     */
    @GET("/android.php")
    void getLeaveReport(@Query("request") String request, @Query("acayear") String acayear, @Query("classes")
    String classes, @Query("section") String section, @Query("fromdate") String fromdate, @Query("todate") String todate,
                        Callback<ArrayList<LeaveListModel>> cb);

    /**
     * The Java parameter is named acayear, but the key sent is academic_year.
     */
    @GET("/android.php")
    void getFeesStatement(@Query("request") String request, @Query("academic_year") String acayear, @Query("from_date")
    String fromDate, @Query("to_date") String toDate,
                          Callback<ArrayList<FeesStatement>> cb);

    /**
     * Logout sends its registration value under regid, while updateDeviceId uses the spelling
     * reg_id.
     */
    @GET("/android.php")
    void logout(@Query("request") String request, @Query("userid") String userid, @Query("type") String type,
                @Query
                        ("regid") String regid,
                Callback<ProfileResponse> cb);

    /**
     * Every profile field is a separate query key on a POST with no form body, so long address or
     * remarks text lengthens the URL.
     */
    @POST("/android.php")
    void postProfileDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("blood_group") String blood_group,
                            @Query("father_name") String father_name, @Query("father_mail") String father_mail, @Query
                                    ("father_mobile") String father_mobile, @Query("mother_mobile") String mother_mobile,
                            @Query("contact_no") String contact_no, @Query("res_address") String res_address, @Query
                                    ("remarks") String remarks,
                            Callback<ProfileResponse> cb);

    /**
     * Returns Profile entries for the year; no user or student id is passed.
     */
    @GET("/android.php")
    void getStudentData(@Query("request") String request, @Query("acayear") String acayear, Callback<ArrayList<Profile>>
            cb);

    @GET("/android.php")
    void getAssessmentDetails(@Query("request") String request, @Query("academic_year") String academic_year,
                              @Query("date") String date,
                              @Query("class") String classes, @Query("section") String section,
                              Callback<List<AssessmentModel>> cb);

    /**
     * Registration uses reg_id and user_id with underscores, and the reply is an untyped
     * JsonObject.
     */
    @GET("/android.php")
    void updateDeviceId(@Query("request") String request, @Query("reg_id") String reg_id, @Query("user_id") String
            user_id, @Query("type") String type,
                        Callback<JsonObject> cb);

    @GET("/android.php")
    void getBusTraxCredentials(@Query("request") String request, @Query("student_id") String student_id, Callback<List
            <BustraxCredentialsResponse>> cb);

    /**
     * The only method on /gpsdroid.php. Apart from submitMonitoringData, it is the only one
     * without a request key; it sends just imeino and parses VehicleAndInboxData.
     */
    @GET("/gpsdroid.php")
    void getBusDetails(@Query("imeino") String imeino, Callback<VehicleAndInboxData> cb);

    /**
     * A GET that passes only noticeid and parses ImageResponse; no image data is uploaded.
     */
    @GET("/android.php")
    void updateImage(@Query("request") String request, @Query("noticeid") String noticeid, Callback<ImageResponse> cb);

    @GET("/android.php")
    void getBusTraxAdminCredentials(@Query("request") String request, Callback<List<BustraxAdmin>> cb);

    /**
     * Lists SMS records between from_date and to_date. postSmsDetails below sends a decision for
     * one record by id.
     */
    @GET("/android.php")
    void getSmsApproval(@Query("request") String request, @Query("academic_year") String academic_year, @Query("from_date")
    String from_date, @Query("to_date") String to_date,
                        Callback<ArrayList<SmsModel>> cb);

    @GET("/android.php")
    void getSmsGroupDetails(@Query("request") String request, @Query("academic_year") String academic_year, Callback<List
            <SmsGroupModel>> cb);

    @GET("/android.php")
    void getDefaultersHeader(@Query("request") String request, @Query("acayear") String acayear,
                             Callback<List<Defaulters>> cb);

    /**
     * Narrows the defaulter data from getDefaultersHeader to one student_id.
     */
    @GET("/android.php")
    void getDefaultersDetails(@Query("request") String request, @Query("acayear") String acayear, @Query("student_id")
    String student_id,
                              Callback<List<DefaultersDetail>> cb);

    /**
     * Class timetable by class and section. getStaffTimeTable below is keyed by staff instead.
     */
    @GET("/android.php")
    void getTimeTable(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("class") String classes, @Query("section") String section, Callback<List<TimeTableModel>> cb);

    @GET("/android.php")
    void getStaffTimeTable(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("staff") String staff, Callback<List<StaffTimeTableModel>> cb);

    /**
     * The Java parameter academic_year is sent as acayear and studentid as student_id. The reply
     * parses as PaymentResult, as in postSuccessDetails.
     */
    @POST("/android.php")
    void postDefaulters(@Query("request") String request, @Query("acayear") String academic_year, @Query("student_id")
    String studentid, @Query("header") String header,
                        @Query("remarks") String remarks, @Query("date") String date, @Query("rempoint") String rempoint,
                        Callback<PaymentResult>
                                cb);

    /**
     * Sends the decision for one SMS by id, together with approvedby and the message text, all as
     * query values.
     */
    @POST("/android.php")
    void postSmsDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query("id")
    String id, @Query("status") String status,
                        @Query("approvedby") String approvedby, @Query("message") String message, Callback<ProfileResponse>
                                cb);

    /**
     * Reports a payment through a GET. checkedids and apaid are sent with the razorpay order id,
     * payment id and signature, each under its own query key.
     */
    @GET("/android.php")
    void postSuccessDetails(@Query("request") String request, @Query("academic_year") String academic_year, @Query
            ("student_id") String student_id,
                            @Query("checkedids") String checkedids, @Query("apaid") String apaid, @Query
                                    ("razorpay_orderid") String
                                    razorpay_order_id, @Query("razorpay_payment_id") String razorpay_payment_id, @Query
                                    ("razorpay_signature")
                            String razorpay_signature, Callback<PaymentResult> cb);


    /**
     * The only method on /ios.php. Each map entry becomes one form body field, and an Accept:
     * application/json header is forced. The callback type is Retrofit's raw Response, so the body
     * is not converted and callers read it themselves.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/ios.php")
    void submitMonitoringData(@FieldMap HashMap<String, String> map, Callback<Response> cb);

}
