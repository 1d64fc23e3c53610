/*
 * Parses dates that arrive in either of two text layouts and compares version strings under loose
 * semantic-versioning rules, as static helpers with no shared state.
 */
package br.ufsc.bridge.pec.backend.module.cnes.util;

import com.vdurmont.semver4j.Semver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;

public class CnesUtil {

  /**
   * Private so the class is only used through its static methods.
   */
  private CnesUtil() {
  }

  /**
   * Each bracketed pattern is optional, so "dd/MM/yyyy" or "yyyy-MM-dd" both parse; text matching
   * neither ends in a DateTimeParseException, which callers catch to report bad input.
   */
  public static LocalDate parse(String date) {
    DateTimeFormatter formatter = new DateTimeFormatterBuilder()
        .appendPattern("[dd/MM/yyyy]")
        .appendPattern("[yyyy-MM-dd]")
        .toFormatter();
    return LocalDate.parse(date, formatter);
  }

  /**
   * LOOSE lets versions without all three numeric parts parse; the result is true only when
   * version is strictly newer.
   */
  public static boolean isVersionGreaterThan(String version, String otherVersion) {
    Semver versao = new Semver(version, Semver.SemverType.LOOSE);
    return versao.isGreaterThan(otherVersion);
  }

  public static boolean isVersionGreaterOrEqual(String version, String otherVersion) {
    Semver versao = new Semver(version, Semver.SemverType.LOOSE);
    return versao.isGreaterThanOrEqualTo(otherVersion);
  }
}
