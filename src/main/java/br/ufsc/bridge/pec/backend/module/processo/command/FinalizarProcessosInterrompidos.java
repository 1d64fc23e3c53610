/*
 * Runs once after application startup, outside the test profile, and in a single transaction
 * bulk-updates every process still marked EM_EXECUCAO to INTERROMPIDO.
 */
package br.ufsc.bridge.pec.backend.module.processo.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.processo.StatusProcesso;
import br.ufsc.bridge.pec.model.processo.q4.QProcesso;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Profile("!test")
@RequiredArgsConstructor
public class FinalizarProcessosInterrompidos implements ApplicationRunner {

  private final DAO dao;

  @Override
  @Transactional
  public void run(ApplicationArguments args) {
    // A single UPDATE changes the rows directly in the database without loading entities. The
    // affected-row count it returns is ignored.
    dao.queryFactory()
        .update(QProcesso.processo)
        .set(QProcesso.processo.status, StatusProcesso.INTERROMPIDO)
        .where(QProcesso.processo.status.eq(StatusProcesso.EM_EXECUCAO))
        .execute();
  }
}
