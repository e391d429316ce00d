/*
 * Holds achievement identifier strings as public constants in two ladders: six skill ranks running
 * from novice to master, and five play-count tiers numbered 0 to 4.
 */
package com.fentania.dots;

public class Achievements {
    public static final String ACHIEVE_0_NOVICE = "YOUR_ACHIEVEMENT_ID_0_NOVICE";
    public static final String ACHIEVE_1_ADV_BEGINNER = "YOUR_ACHIEVEMENT_ID_1_ADV_BEGINNER";
    public static final String ACHIEVE_2_COMPETENT = "YOUR_ACHIEVEMENT_ID_2_COMPETENT";
    public static final String ACHIEVE_3_PROF = "YOUR_ACHIEVEMENT_ID_3_PROF";
    public static final String ACHIEVE_4_EXPERT = "YOUR_ACHIEVEMENT_ID_4_EXPERT";
    public static final String ACHIEVE_5_MASTER = "YOUR_ACHIEVEMENT_ID_5_MASTER";
    public static final String ACHIEVE_0_PLAYS = "YOUR_ACHIEVEMENT_ID_0_PLAYS";
    public static final String ACHIEVE_1_PLAYS = "YOUR_ACHIEVEMENT_ID_1_PLAYS";
    public static final String ACHIEVE_2_PLAYS = "YOUR_ACHIEVEMENT_ID_2_PLAYS";
    public static final String ACHIEVE_3_PLAYS = "YOUR_ACHIEVEMENT_ID_3_PLAYS";
    public static final String ACHIEVE_4_PLAYS = "YOUR_ACHIEVEMENT_ID_4_PLAYS";
}
