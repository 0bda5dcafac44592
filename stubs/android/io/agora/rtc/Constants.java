package io.agora.rtc;

/** Stand-in for the Agora RTC SDK's constants: the ones the app uses. */
public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
