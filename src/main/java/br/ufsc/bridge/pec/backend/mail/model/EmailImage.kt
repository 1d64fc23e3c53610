/*
 * EmailTemplateEngine inserts simbolo without HTML escaping, so each symbol appears in the e-mail
 * as the character itself.
 */
package br.ufsc.bridge.pec.backend.mail.model

/**
 * The icons that the HTML e-mails show beside their sections; each one is written in the e-mail as a symbol.
 */
enum class EmailImage(val simbolo: String) {
    INFO_ICON("ℹ"),
    CALENDAR_ICON("📅"),
    HOSPITAL_ICON("🏥"),
    USER_ICON("👤"),
    VIDEO_ICON("🎥"),
    DANGER_ICON("⛔"),
    WARNING_ICON("⚠"),
}
