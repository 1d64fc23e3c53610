/*
 * Saves an errata or complementary note for a professional's atendimento and lists the ones
 * already recorded. On save, the input is validated against the logged user's lotação, then
 * persisted, then audited, and the saved entity is returned, all in one transaction. The read path
 * passes the atendimento id straight to the query, with no lotação check.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.service

import br.gov.bradebex.esus.model.res.ErrataNotaComplementar
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.auditor.ErrataNotaComplementarAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.command.ErrataNotaComplementarSave
import br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.command.ErratasNotasComplementaresByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.validator.ErrataNotaComplementarInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.erratasnotascomplementares.model.ErrataNotaComplementarInput
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ErrataNotaComplementarService(
  private val errataNotaComplementarSave: ErrataNotaComplementarSave,
  private val errataNotaComplementarInputValidator: ErrataNotaComplementarInputValidator,
  private val erratasNotasComplementaresByAtendimentoProfissionalIdQuery: ErratasNotasComplementaresByAtendimentoProfissionalIdQuery,
  private val errataNotaComplementarAuditor: ErrataNotaComplementarAuditor,
) {

  /**
   * Spring rolls back on an unchecked exception, so a failure in the auditor also undoes the save.
   */
  @Transactional
  fun salvarErrataNotaComplementar(
    input: ErrataNotaComplementarInput,
    userPrincipal: UserPrincipal
  ): ErrataNotaComplementar {
    // The access id serves as the lotação id; the !! throws NullPointerException when it is null,
    // before any validation or database access.
    val lotacaoId = userPrincipal.acesso.id
    // Validation must come before execute; the validator can also throw on its own when the
    // atendimento is missing or belongs to another lotação.
    errataNotaComplementarInputValidator.validate(input, lotacaoId!!).throwIfInvalid()

    val errataNotaComplementar = errataNotaComplementarSave.execute(input, lotacaoId)

    // Auditing uses the saved entity, so it runs only after execute returns.
    errataNotaComplementarAuditor.auditSalvarErrataNotaComplementar(errataNotaComplementar, userPrincipal)

    return errataNotaComplementar
  }

  /**
   * No lotação or access check happens here, so any atendimento id is answered.
   */
  fun getErratasNotasComplementaresByAtendimentoProfissionalId(atendimentoProfissionalId: Long): List<ErrataNotaComplementar> {
    return erratasNotasComplementaresByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId)
  }
}
