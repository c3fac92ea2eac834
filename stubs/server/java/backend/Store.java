/*
 * Stand-in for the app's backend: the state (accounts, categories, doctors, clinics, bookings,
 * favourites, reviews, pictures) and the rules of every endpoint the app calls. Seeded from the
 * class-path resource backend/seed.json; kept in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {
    /** Every user key the parsers read ("" when unset; user_dob an epoch-millis string). */
    static final String[] USER_KEYS = {"user_id", "user_name", "user_email", "user_pass", "user_level",
            "user_status", "user_mobile", "user_pic", "user_key", "user_device_token", "user_device_type",
            "user_device_id", "user_gender", "user_city", "user_dob", "user_registerdate", "user_plans",
            "user_plansdate", "user_fees", "user_offset", "user_category", "user_subcategory", "user_desc",
            "user_exp", "booking_status", "user_age", "user_address", "user_long", "user_lat", "user_qual"};
    static final String[] PLAN_KEYS = {"plan_id", "plan_name", "plan_amount", "plan_description", "plan_status",
            "plan_duration", "plan_duration_txt"};
    static final List<String> UPDATABLE = Arrays.asList("user_name", "user_address", "user_age", "user_gender",
            "user_mobile", "user_fees", "user_exp", "user_qual", "user_desc", "user_category", "user_subcategory",
            "user_lat", "user_long", "user_city");
    static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new Gson();

    static class User {
        Map<String, String> f = new LinkedHashMap<>();
        String password = "";
        List<String> spec = new ArrayList<>();
        Map<String, String> custom = new LinkedHashMap<>();
        List<Map<String, String>> payments = new ArrayList<>();
        Set<String> favourites = new LinkedHashSet<>();

        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }
    }

    static class CustomDef {
        String label = "", name = "", type = "";
        List<String> options = new ArrayList<>();
    }

    /** Sent as it is: the fields are the clinic keys the app reads (times 24h "H:mm"). */
    static class Clinic {
        String cl_id = "", cl_name = "", cl_uid = "";
        List<String> cl_open_days = new ArrayList<>();
        String cl_motime = "", cl_mctime = "", cl_eotime = "", cl_ectime = "", cl_contact = "",
                cl_time_interval = "", cl_lat = "", cl_long = "", cl_status = "1", cl_address = "";
    }

    static class Review {
        String doctor_id = "", user_id = "", comment = "", created_at = "";
        int rating;
    }

    static class Appointment {
        int id;
        Clinic clinic;
        String patientId, status = "1", note = "";
        LocalDateTime at;
    }

    List<Map<String, String>> categories, subcategories, specialisations, plans;
    Map<String, String> settings, language;
    List<CustomDef> customDefs;
    String admobAppId, terms;
    List<User> users = new ArrayList<>();
    List<Clinic> clinics;
    List<Review> reviews;
    List<Appointment> appointments = new ArrayList<>();
    Map<String, String> otps = new HashMap<>();
    Map<String, byte[]> pictures = new HashMap<>();
    int nextUser, nextClinic, nextAppointment = 1;
    /** Not reset with the state: a picture's name (and so its URL, which image caches key on) is never reused. */
    static int nextPicture = 1;

    /** A fresh state read from backend/seed.json. */
    static Store seeded() {
        Store s = new Store();
        try (Reader r = new InputStreamReader(Store.class.getClassLoader().getResourceAsStream("backend/seed.json"),
                StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            java.lang.reflect.Type rows = new TypeToken<List<LinkedHashMap<String, String>>>() {}.getType();
            java.lang.reflect.Type map = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
            s.categories = GSON.fromJson(o.get("categories"), rows);
            s.subcategories = GSON.fromJson(o.get("subcategories"), rows);
            s.specialisations = GSON.fromJson(o.get("specialisations"), rows);
            s.plans = GSON.fromJson(o.get("plans"), rows);
            s.settings = GSON.fromJson(o.get("settings"), map);
            s.language = GSON.fromJson(o.get("language"), map);
            s.customDefs = GSON.fromJson(o.get("custom_fields"), new TypeToken<List<CustomDef>>() {}.getType());
            s.clinics = GSON.fromJson(o.get("clinics"), new TypeToken<List<Clinic>>() {}.getType());
            s.reviews = GSON.fromJson(o.get("reviews"), new TypeToken<List<Review>>() {}.getType());
            s.admobAppId = o.get("admob_appid").getAsString();
            s.terms = o.get("terms").getAsString();
            for (JsonElement e : o.getAsJsonArray("users")) {
                User u = new User();
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    String k = en.getKey();
                    if (k.equals("password")) u.password = en.getValue().getAsString();
                    else if (k.equals("user_spec")) u.spec = GSON.fromJson(en.getValue(), new TypeToken<List<String>>() {}.getType());
                    else if (k.equals("custom")) u.custom = GSON.fromJson(en.getValue(), map);
                    else if (k.equals("payments")) u.payments = GSON.fromJson(en.getValue(), rows);
                    else if (k.equals("favourites")) u.favourites = GSON.fromJson(en.getValue(), new TypeToken<LinkedHashSet<String>>() {}.getType());
                    else u.f.put(k, en.getValue().getAsString());
                }
                s.add(u);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
        }
        for (Clinic c : s.clinics) s.nextClinic = Math.max(s.nextClinic, num(c.cl_id, 0));
        s.nextClinic++;
        return s;
    }

    /** Adds a user, giving it an id when it has none and "" to every unset key. */
    User add(User u) {
        if (u.get("user_id").isEmpty()) u.f.put("user_id", String.valueOf(nextUser + 1));
        nextUser = Math.max(nextUser, num(u.get("user_id"), 0));
        for (String k : USER_KEYS) u.f.putIfAbsent(k, "");
        if (u.get("user_dob").isEmpty()) u.f.put("user_dob", "0");
        if (u.get("user_registerdate").isEmpty()) u.f.put("user_registerdate", LocalDate.now().toString());
        if (u.get("user_status").isEmpty()) u.f.put("user_status", "1");
        if (u.get("booking_status").isEmpty()) u.f.put("booking_status", "yes");
        // a new account's select and radio fields start at their first option
        for (CustomDef d : customDefs) {
            if ((d.type.equals("select") || d.type.equals("radio")) && !d.options.isEmpty()) u.custom.putIfAbsent(d.name, d.options.get(0));
        }
        users.add(u);
        return u;
    }

    /** Answers one endpoint; root is "http://host:port/" as the client named this server. */
    synchronized Map<String, Object> call(String ep, Map<String, String> p, byte[] pic, String root) {
        String base = root + "uploads/";
        User u = user(s(p, "user_id"));
        switch (ep) {
            case "language":
                return ok("Language texts", "admob_appid", admobAppId, "data", language);
            case "settings": {
                Map<String, String> d = new LinkedHashMap<>(settings);
                d.put("plan_page", root + "pricing");
                return ok("Settings", "data", d);
            }
            case "category": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> c : categories) l.add(m("cat_id", c.get("cat_id"), "cat_name", c.get("cat_name"), "cat_image", c.get("cat_image")));
                return ok("Categories", "base_url", base, "data", l);
            }
            case "subcategory": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> c : subcategories) {
                    if (!c.get("sub_parent").equals(s(p, "category_id"))) continue;
                    int n = 0;
                    for (User d : doctors()) if (d.get("user_subcategory").equals(c.get("sub_id"))) n++;
                    l.add(m("sub_id", c.get("sub_id"), "sub_name", c.get("sub_name"), "sub_image", c.get("sub_image"), "doctor_total", String.valueOf(n)));
                }
                return ok("Subcategories", "base_url", base, "data", l);
            }
            case "doctors": {
                List<Object> l = new ArrayList<>();
                for (User d : doctors()) if (d.get("user_subcategory").equals(s(p, "subcat_id"))) l.add(row(d, u));
                return ok("Doctors", "base_url", base, "data", page(l, p));
            }
            case "search": {
                String k = s(p, "keyword").toLowerCase(Locale.ROOT);
                List<Object> l = new ArrayList<>();
                for (User d : doctors()) {
                    String hay = d.get("user_name") + "\n" + name(subcategories, "sub", d.get("user_subcategory")) + "\n" + name(categories, "cat", d.get("user_category"));
                    if (hay.toLowerCase(Locale.ROOT).contains(k)) l.add(row(d, u));
                }
                return l.isEmpty() ? fail("No doctor found") : ok(l.size() + " doctor(s) found", "base_url", base, "data", l);
            }
            case "doctor":
                return doctor(user(s(p, "doctor_id")), u, base);
            case "add_favourite":
            case "remove_favourite": {
                User d = user(s(p, "doctor_id"));
                if (u == null || d == null) return fail("User or doctor not found");
                if (!u.get("user_level").equals(s(p, "user_level"))) return fail("Wrong user level");
                if (ep.equals("add_favourite")) u.favourites.add(d.get("user_id"));
                else u.favourites.remove(d.get("user_id"));
                return ok(ep.equals("add_favourite") ? "Added to favourites" : "Removed from favourites");
            }
            case "my_favourite": {
                List<Object> l = new ArrayList<>();
                if (u != null) for (String id : u.favourites) if (user(id) != null) l.add(row(user(id), u));
                return ok(l.isEmpty() ? "No favourites yet" : "Favourites", "base_url", base, "data", page(l, p));
            }
            case "add_review": {
                User d = user(s(p, "doctor_id"));
                if (u == null || d == null || !d.get("user_level").equals("3")) return fail("User or doctor not found");
                int rating;
                try {
                    rating = Math.round(Float.parseFloat(s(p, "rating")));
                } catch (NumberFormatException e) {
                    rating = 0;
                }
                if (rating < 1 || rating > 5) return fail("Please give a rating from 1 to 5");
                Review r = new Review();
                r.doctor_id = d.get("user_id");
                r.user_id = u.get("user_id");
                r.rating = rating;
                r.comment = s(p, "comment");
                r.created_at = LocalDateTime.now().format(STAMP);
                reviews.add(r);
                return ok("Thank you for your review");
            }
            case "clinics": {
                List<Clinic> l = new ArrayList<>();
                for (Clinic c : clinics) {
                    if (c.cl_uid.equals(s(p, "doctor_id")) && (!s(p, "cl_status").equals("1") || c.cl_status.equals("1"))) l.add(c);
                }
                return ok(l.isEmpty() ? "No clinic found" : "Clinics", "google_map", "", "data", l);
            }
            case "get_slot": {
                Clinic c = clinic(s(p, "cl_id"));
                LocalDate day = date(s(p, "date"));
                if (c == null || day == null) return fail(c == null ? "Clinic not found" : "Invalid date");
                List<String> mo = new ArrayList<>(), af = new ArrayList<>(), ev = new ArrayList<>(), ni = new ArrayList<>();
                for (int t : freeSlots(c, day)) (t < 720 ? mo : t < 1020 ? af : t < 1260 ? ev : ni).add(h12(t));
                String msg = c.cl_open_days.contains(DAYS[day.getDayOfWeek().getValue() % 7]) ? "Time slots" : "The clinic is closed on this day";
                return ok(msg, "data", m("morning", mo, "afternoon", af, "evening", ev, "night", ni));
            }
            case "book_appointment":
            case "appointment": {
                Clinic c = clinic(s(p, "cl_id"));
                if (u == null) return fail("Please login to continue");
                if (c == null || !c.cl_status.equals("1")) return fail("Clinic not found");
                User d = user(c.cl_uid);
                if (d != null && d.get("booking_status").equals("no")) return fail("The doctor is not taking bookings");
                LocalDateTime at;
                if (ep.equals("book_appointment")) {
                    LocalDate day = date(s(p, "date"));
                    int t = mins(s(p, "timing"));
                    if (day == null || !freeSlots(c, day).contains(t)) return fail("This time slot is not available");
                    at = day.atTime(t / 60, t % 60);
                } else {
                    try {
                        at = LocalDateTime.ofInstant(new java.text.SimpleDateFormat("EEE MMM dd HH:mm z yyyy", Locale.ENGLISH)
                                .parse(s(p, "date")).toInstant(), ZoneId.systemDefault());
                    } catch (java.text.ParseException e) {
                        return fail("Invalid date");
                    }
                    if (taken(c, at)) return fail("This time slot is not available");
                }
                Appointment a = new Appointment();
                a.id = nextAppointment++;
                a.clinic = c;
                a.patientId = u.get("user_id");
                a.at = at;
                if (ep.equals("appointment")) a.note = (s(p, "name") + " " + s(p, "email") + " " + s(p, "mobile")).trim();
                appointments.add(a);
                return ok("Appointment booked for " + when(a));
            }
            case "appointments": {
                List<Appointment> up = new ArrayList<>(), past = new ArrayList<>();
                boolean doctor = s(p, "user_level").equals("3");
                for (Appointment a : appointments) {
                    if (u != null && u.get("user_id").equals(doctor ? a.clinic.cl_uid : a.patientId)) (a.at.isBefore(LocalDateTime.now()) ? past : up).add(a);
                }
                up.sort(Comparator.comparing((Appointment a) -> a.at));
                past.sort(Comparator.comparing((Appointment a) -> a.at).reversed());
                return ok(up.isEmpty() && past.isEmpty() ? "No appointments" : "Appointments", "map_api", "",
                        "data", m("upcoming", rows(up, doctor), "past", rows(past, doctor)));
            }
            case "cancel_appointment": {
                Appointment a = null;
                for (Appointment x : appointments) if (String.valueOf(x.id).equals(s(p, "apo_id"))) a = x;
                if (a == null || u == null) return fail("Appointment not found");
                if (!u.get("user_id").equals(a.patientId) && !u.get("user_id").equals(a.clinic.cl_uid)) return fail("This is not your appointment");
                a.status = s(p, "apo_status").isEmpty() ? "0" : s(p, "apo_status");
                return ok(a.status.equals("0") ? "Appointment cancelled" : "Appointment updated");
            }
            case "login": {
                User l = byEmail(s(p, "email"));
                if (l == null || l.password.isEmpty() || !l.password.equals(s(p, "password"))) return fail("Invalid email or password");
                for (String k : new String[]{"device_id", "device_token", "device_type"}) l.f.put("user_" + k, s(p, k));
                l.f.put("user_offset", s(p, "user_offset"));
                return login(l, "Login successful", base);
            }
            case "registration": {
                if (s(p, "email").isEmpty() || s(p, "password").isEmpty()) return fail("Email and password are required");
                if (byEmail(s(p, "email")) != null) return fail("This email is already registered");
                User n = new User();
                n.password = s(p, "password");
                n.f.put("user_level", "2");
                n.f.put("user_name", s(p, "fullname"));
                n.f.put("user_email", s(p, "email"));
                n.f.put("user_gender", s(p, "gender"));
                n.f.put("user_mobile", s(p, "mobile"));
                n.f.put("user_city", s(p, "city"));
                n.f.put("user_dob", s(p, "dob").matches("-?\\d+") ? s(p, "dob") : "0");
                for (String k : new String[]{"device_id", "device_token", "device_type"}) n.f.put("user_" + k, s(p, k));
                return login(add(n), "Registration successful", base);
            }
            case "send_otp": {
                String otp = s(p, "otp").isEmpty() ? String.valueOf(1000 + new Random().nextInt(9000)) : s(p, "otp");
                otps.put(s(p, "mobile"), otp);
                otps.put(s(p, "email"), otp);
                return ok("OTP sent to " + s(p, "mobile"));
            }
            case "social_login": {
                if (s(p, "email").isEmpty()) return fail("Email is required");
                User l = byEmail(s(p, "email"));
                if (l == null) {
                    l = new User();
                    l.f.put("user_level", "2");
                    l.f.put("user_name", s(p, "fullname"));
                    l.f.put("user_email", s(p, "email"));
                    l.f.put("user_pic", s(p, "image"));
                    add(l);
                }
                return login(l, "Login successful", base);
            }
            case "forget_password": { // the "email" key holds an email or a mobile number with its country code
                User f = byEmail(s(p, "email"));
                for (User m : users) if (f == null && !m.get("user_mobile").isEmpty() && s(p, "email").endsWith(m.get("user_mobile"))) f = m;
                return f == null ? fail("This email is not registered")
                        : ok("Password reset instructions have been sent to " + s(p, "email"));
            }
            case "change_password": {
                if (u == null) return fail("User not found");
                String pw = s(p, "user_password");
                if (pw.isEmpty() || !pw.equals(s(p, "user_cpassword"))) return fail("Passwords do not match");
                if (!u.password.equals(s(p, "old_password"))) return fail("Current password is wrong");
                u.password = pw;
                return ok("Password changed");
            }
            case "edit_user":
                return u == null ? fail("User not found") : editUser(u, base);
            case "update_user": {
                if (u == null) return fail("User not found");
                if (p.containsKey("fee") && !p.containsKey("user_fees")) u.f.put("user_fees", s(p, "fee"));
                for (String k : UPDATABLE) if (p.containsKey(k)) u.f.put(k, s(p, k));
                if (p.containsKey("user_spec")) u.spec = list(s(p, "user_spec"));
                for (CustomDef d : customDefs) {
                    if (p.containsKey(d.name)) u.custom.put(d.name, String.join(",", list(s(p, d.name))));
                }
                return login(u, "Profile updated", base);
            }
            case "update_profile_pic": {
                if (u == null) return fail("User not found");
                if (pic == null || pic.length == 0) return fail("No picture received");
                String file = "user_" + u.get("user_id") + "_" + nextPicture++ + ".jpg";
                pictures.put(file, pic);
                u.f.put("user_pic", file);
                return login(u, "Profile picture updated", base);
            }
            case "become_doctor":
                if (u == null) return fail("User not found");
                u.f.put("user_level", "3");
                return ok("You are now a doctor. Please log in again.");
            case "category_list": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> c : categories) l.add(m("cat_id", c.get("cat_id"), "cat_name", c.get("cat_name")));
                return ok("Categories", "data", l);
            }
            case "subcategory_list": {
                List<Object> l = new ArrayList<>();
                for (Map<String, String> c : subcategories) l.add(m("sub_id", c.get("sub_id"), "sub_name", c.get("sub_name"), "sub_parent", c.get("sub_parent")));
                return ok("Subcategories", "data", l);
            }
            case "specialization_list":
                return ok("Specialisations", "data", specialisations);
            case "update_clinics": {
                if (u == null || !u.get("user_level").equals("3")) return fail("Only doctors can keep clinics");
                Clinic c = s(p, "cl_id").isEmpty() ? new Clinic() : clinic(s(p, "cl_id"));
                if (c == null || !s(p, "cl_id").isEmpty() && !c.cl_uid.equals(u.get("user_id"))) return fail("Clinic not found");
                int[] t = {mins(s(p, "cl_motime")), mins(s(p, "cl_mctime")), mins(s(p, "cl_eotime")), mins(s(p, "cl_ectime"))};
                if (t[0] < 0 || t[1] < 0 || t[2] < 0 || t[3] < 0) return fail("Please give the opening and closing times");
                if (num(s(p, "cl_time_interval"), 0) <= 0) return fail("Please select a time interval");
                c.cl_name = s(p, "cl_name");
                c.cl_contact = s(p, "cl_contact");
                c.cl_address = s(p, "cl_address");
                c.cl_lat = s(p, "cl_lat");
                c.cl_long = s(p, "cl_long");
                c.cl_time_interval = s(p, "cl_time_interval");
                c.cl_motime = h24(t[0]);
                c.cl_mctime = h24(t[1]);
                c.cl_eotime = h24(t[2]);
                c.cl_ectime = h24(t[3]);
                c.cl_open_days = new ArrayList<>();
                for (String d : list(s(p, "cl_open_days"))) c.cl_open_days.add(d.toUpperCase(Locale.ROOT));
                if (!c.cl_id.isEmpty()) return ok("Clinic updated");
                c.cl_id = String.valueOf(nextClinic++);
                c.cl_uid = u.get("user_id");
                clinics.add(c);
                return ok("Clinic added");
            }
            case "delete_clinic":
            case "clinic_status": {
                Clinic c = clinic(s(p, "cl_id"));
                if (c == null || u == null || !c.cl_uid.equals(u.get("user_id"))) return fail("Clinic not found");
                if (ep.equals("delete_clinic")) {
                    clinics.remove(c);
                    return ok("Clinic deleted");
                }
                c.cl_status = s(p, "cl_status").equals("1") ? "1" : "0";
                return ok(c.cl_status.equals("1") ? "The clinic is now visible" : "The clinic is now hidden");
            }
            case "booking_status":
                if (u == null) return fail("User not found");
                u.f.put("booking_status", s(p, "status").equals("yes") ? "yes" : "no");
                return ok(u.get("booking_status").equals("yes") ? "Bookings are on" : "Bookings are off");
            case "bill_plan": {
                if (u == null) return fail("User not found");
                List<Object> plan = new ArrayList<>();
                Map<String, String> pl = find(plans, "plan_id", u.get("user_plans"));
                if (pl != null) plan.add(m("plan_name", pl.get("plan_name"), "plan_duration", pl.get("plan_duration_txt"), "active_date", u.get("user_plansdate")));
                return ok("Bills and plans", "data", m("currency", settings.get("portalcurreny_symbol"), "planDetail", plan, "paymentdetails", u.payments));
            }
            default:
                return fail("Unknown endpoint");
        }
    }

    /** The pricing page named by settings.plan_page. */
    synchronized String pricing() {
        StringBuilder b = new StringBuilder("Plans\n");
        for (Map<String, String> pl : plans) {
            b.append(pl.get("plan_name")).append(": ").append(settings.get("portalcurreny_symbol")).append(pl.get("plan_amount"))
                    .append(" for ").append(pl.get("plan_duration_txt")).append(" - ").append(pl.get("plan_description")).append('\n');
        }
        return b.toString();
    }

    synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    // ---- replies ----

    Map<String, Object> profile(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : USER_KEYS) d.put(k, k.equals("user_pass") ? "" : u.get(k));
        Map<String, String> pl = find(plans, "plan_id", u.get("user_plans"));
        for (String k : PLAN_KEYS) d.put(k, pl == null || pl.get(k) == null ? "" : pl.get(k));
        return d;
    }

    Map<String, Object> login(User u, String msg, String base) {
        return ok(msg, "base_url", base, "data", profile(u));
    }

    Map<String, Object> editUser(User u, String base) {
        Map<String, Object> d = profile(u);
        d.put("condition_text", terms);
        d.put("user_spec", u.spec);
        Map<String, Object> custom = new LinkedHashMap<>();
        for (CustomDef c : customDefs) {
            custom.put(c.name, m("label", c.label, "value", u.custom.get(c.name), "name", c.name, "type", c.type, "options", c.options));
        }
        d.put("custom", custom);
        return ok("Profile", "base_url", base, "data", d);
    }

    Map<String, Object> doctor(User d, User asker, String base) {
        if (d == null || !d.get("user_level").equals("3")) return fail("Doctor not found");
        Map<String, Object> data = profile(d);
        int[] count = new int[6];
        int sum = 0;
        List<Object> rs = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review r = reviews.get(i);
            if (!r.doctor_id.equals(d.get("user_id"))) continue;
            count[r.rating]++;
            sum += r.rating;
            User w = user(r.user_id);
            rs.add(m("user_name", w == null ? "" : w.get("user_name"), "rat_rating", String.valueOf(r.rating),
                    "rat_comment", r.comment, "created_at", r.created_at, "user_pic", w == null ? "" : w.get("user_pic")));
        }
        data.put("fav", asker != null && asker.favourites.contains(d.get("user_id")) ? "1" : "0");
        data.put("avgRatings", rs.isEmpty() ? "0" : String.valueOf(Math.round(sum * 100.0 / rs.size()) / 100.0));
        data.put("totalRatings", String.valueOf(rs.size()));
        String[] names = {"", "totalOne", "totalTwo", "totalThree", "totalFour", "totalFive"};
        for (int i = 1; i <= 5; i++) data.put(names[i], String.valueOf(count[i]));
        Map<String, Object> custom = new LinkedHashMap<>();
        for (CustomDef c : customDefs) custom.put(c.name, m("label", c.label, "value", d.custom.get(c.name)));
        data.put("custom", custom);
        data.put("reviews", rs);
        return ok("Doctor profile", "base_url", base, "data", data);
    }

    Map<String, Object> row(User d, User asker) {
        return m("user_id", d.get("user_id"), "user_name", d.get("user_name"), "user_pic", d.get("user_pic"),
                "user_fees", d.get("user_fees"), "user_mobile", d.get("user_mobile"),
                "user_sub", name(subcategories, "sub", d.get("user_subcategory")),
                "fav", asker != null && asker.favourites.contains(d.get("user_id")) ? "1" : "0");
    }

    List<Object> rows(List<Appointment> l, boolean forDoctor) {
        List<Object> r = new ArrayList<>();
        for (Appointment a : l) {
            User other = user(forDoctor ? a.patientId : a.clinic.cl_uid);
            r.add(m("apo_id", String.valueOf(a.id), "apo_date", when(a), "apo_timing", h12(a.at.getHour() * 60 + a.at.getMinute()),
                    "apo_status", a.status, "apo_clinic", a.clinic.cl_name, "apo_clinicadd", a.clinic.cl_address,
                    "apo_cliniclat", a.clinic.cl_lat, "apo_cliniclong", a.clinic.cl_long,
                    "apo_patient", other == null ? "" : other.get("user_name"), "apo_note", a.note));
        }
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = m("status", true, "message", msg);
        r.putAll(m(kv));
        return r;
    }

    static Map<String, Object> fail(String msg) {
        return m("status", false, "message", msg);
    }

    // ---- lookups and rules ----

    User user(String id) {
        for (User u : users) if (!id.isEmpty() && u.get("user_id").equals(id)) return u;
        return null;
    }

    User byEmail(String email) {
        for (User u : users) if (!email.isEmpty() && u.get("user_email").equalsIgnoreCase(email)) return u;
        return null;
    }

    List<User> doctors() {
        List<User> l = new ArrayList<>();
        for (User u : users) if (u.get("user_level").equals("3")) l.add(u);
        l.sort(Comparator.comparingInt((User u) -> num(u.get("user_id"), 0)));
        return l;
    }

    Clinic clinic(String id) {
        for (Clinic c : clinics) if (c.cl_id.equals(id)) return c;
        return null;
    }

    /** The day's free slot starts (minutes of the day); none on a closed day. */
    List<Integer> freeSlots(Clinic c, LocalDate day) {
        List<Integer> r = new ArrayList<>();
        int step = num(c.cl_time_interval, 0);
        if (step <= 0 || !c.cl_open_days.contains(DAYS[day.getDayOfWeek().getValue() % 7])) return r;
        int[][] ranges = {{mins(c.cl_motime), mins(c.cl_mctime)}, {mins(c.cl_eotime), mins(c.cl_ectime)}};
        for (int[] g : ranges) {
            for (int t = g[0]; g[0] >= 0 && t < g[1]; t += step) {
                if (!r.contains(t) && !taken(c, day.atTime(t / 60, t % 60))) r.add(t);
            }
        }
        Collections.sort(r);
        return r;
    }

    boolean taken(Clinic c, LocalDateTime at) {
        for (Appointment a : appointments) if (a.clinic == c && !a.status.equals("0") && a.at.equals(at)) return true;
        return false;
    }

    static String when(Appointment a) {
        return a.at.format(DAY) + " " + h12(a.at.getHour() * 60 + a.at.getMinute());
    }

    static Map<String, String> find(List<Map<String, String>> l, String key, String value) {
        for (Map<String, String> r : l) if (value.equals(r.get(key))) return r;
        return null;
    }

    static String name(List<Map<String, String>> l, String prefix, String id) {
        Map<String, String> r = find(l, prefix + "_id", id);
        return r == null ? "" : r.get(prefix + "_name");
    }

    /** Rows [start, length) of l; both are row indexes. */
    static List<Object> page(List<Object> l, Map<String, String> p) {
        int from = Math.min(Math.max(num(s(p, "start"), 0), 0), l.size());
        int to = Math.min(num(s(p, "length"), l.size()), l.size());
        return to <= from ? new ArrayList<>() : new ArrayList<>(l.subList(from, to));
    }

    /** A JSON array string (["A","B"]), a comma list or "" as a list. */
    static List<String> list(String v) {
        List<String> r = new ArrayList<>();
        if (v.startsWith("[")) {
            try {
                for (JsonElement e : GSON.fromJson(v, JsonArray.class)) r.add(e.getAsString().trim());
                return r;
            } catch (RuntimeException e) {
                v = v.replaceAll("[\\[\\]\"]", "");
            }
        }
        for (String x : v.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static LocalDate date(String v) {
        try {
            return LocalDate.parse(v, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Minutes of the day from "H:mm" (24h) or "hh:mm a"; -1 when it is not a time. */
    static int mins(String v) {
        String t = v.trim().toUpperCase(Locale.ROOT);
        boolean pm = t.endsWith("PM"), am = t.endsWith("AM");
        if (pm || am) t = t.substring(0, t.length() - 2).trim();
        String[] hm = t.split(":");
        if (hm.length != 2) return -1;
        int h = num(hm[0], -1), m = num(hm[1], -1);
        if ((pm || am) && (h < 0 || h > 12)) return -1;
        if (pm || am) h = h % 12 + (pm ? 12 : 0);
        return h < 0 || h > 23 || m < 0 || m > 59 ? -1 : h * 60 + m;
    }

    static String h24(int t) {
        return String.format(Locale.ROOT, "%d:%02d", t / 60, t % 60);
    }

    static String h12(int t) {
        int h = t / 60 % 12;
        return String.format(Locale.ENGLISH, "%02d:%02d %s", h == 0 ? 12 : h, t % 60, t < 720 ? "AM" : "PM");
    }
}
