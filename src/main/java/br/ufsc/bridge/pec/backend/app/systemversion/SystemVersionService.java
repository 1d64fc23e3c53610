/*
 * Version checks that throw SystemVersionRuntimeException when they fail. checkPecVersionDatabase
 * compares the application's build version with the version recorded in configuration.
 * checkDatabaseMinimumVersion compares the database server's major.minor version with the minimum
 * that DatabaseInfo reports. Each check logs the expected and found values before throwing.
 */
package br.ufsc.bridge.pec.backend.app.systemversion;

import br.ufsc.bridge.pec.backend.app.systemversion.exception.SystemVersionRuntimeException;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.data.database.model.DatabaseInfo;

import com.vdurmont.semver4j.Semver;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.info.BuildProperties;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class SystemVersionService {

  private final BuildProperties buildProperties;

  private final Configuracao configuracao;

  private final DatabaseInfo databaseInfo;

  public void checkPecVersionDatabase() {
    Semver currentVersion = new Semver(buildProperties.getVersion());

    Semver databaseVersion = new Semver(configuracao.get(Configuracao.versaoBancoDados));

    Semver.VersionDiff diff = currentVersion.diff(databaseVersion);

    // Only NONE or SUFFIX differences pass. For example, 4.2.0 against 4.2.0-beta differs only in
    // the suffix and is accepted, while 4.2.0 against 4.2.1 differs in PATCH and fails.
    if (!Semver.VersionDiff.NONE.equals(diff) && !Semver.VersionDiff.SUFFIX.equals(diff)) {
      log.error("Versão do PEC esperada no banco de dados: {}", currentVersion);
      log.error("Versão encontrada: {}", databaseVersion);
      throw new SystemVersionRuntimeException(
          "O PEC e o seu banco de dados não estão na mesma versão.");
    }

  }

  public void checkDatabaseMinimumVersion() {
    // LOOSE parsing accepts two-part strings. For example, major 9 and minor 6 become "9.6", which
    // compares below a minimum of "10.0", so the check throws.
    Semver actualVersion =
        new Semver(databaseInfo.getDatabaseMajorVersion() + "." + databaseInfo
            .getDatabaseMinorVersion(), Semver.SemverType.LOOSE);
    Semver supportedVersion =
        new Semver(databaseInfo.getMinimumSupportedVersion(), Semver.SemverType.LOOSE);

    if (actualVersion.compareTo(supportedVersion) < 0) {
      String databaseName = databaseInfo.getDatabaseType().getDescricao();
      log.error("Versão mínima esperada do {}: {}", databaseName,
          databaseInfo.getMinimumSupportedVersion());
      throw new SystemVersionRuntimeException(
          "A versão do " + databaseName
              + " não satisfaz os requisitos mínimos da aplicação.");
    }
  }
}
