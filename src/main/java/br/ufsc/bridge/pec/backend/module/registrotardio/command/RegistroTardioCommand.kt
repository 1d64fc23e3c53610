/*
 * Creates or edits late-record attendances from a RegistroTardioInput. save starts a new
 * Atendimento with its own uuid and creation date; update loads the existing one by input.id. Both
 * then go through fill, which sets every field the input drives and persists the attendance.
 * Because of this split, update never changes the uuid or the creation date.
 */
package br.ufsc.bridge.pec.backend.module.registrotardio.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.registrotardio.model.RegistroTardioInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import java.time.Clock
import java.util.Date
import java.util.UUID
import org.springframework.stereotype.Repository

/**
 * Late records: attendances registered after they took place, waiting on the unit's list to be filled in.
 */
@Repository
class RegistroTardioCommand(private val dao: DAO, private val clock: Clock) {

    fun save(input: RegistroTardioInput, unidadeSaudeId: Long, prontuarioId: Long): Atendimento =
        fill(Atendimento().apply { uuid = UUID.randomUUID().toString(); dataCriacaoRegistro = Date(clock.millis()) }, input, unidadeSaudeId, prontuarioId)

    /**
     * input.id must be non-null; otherwise requireNotNull throws IllegalArgumentException before
     * any lookup.
     */
    fun update(input: RegistroTardioInput, unidadeSaudeId: Long, prontuarioId: Long): Atendimento =
        fill(dao.find(Atendimento::class.java, requireNotNull(input.id)), input, unidadeSaudeId, prontuarioId)

    private fun fill(atendimento: Atendimento, input: RegistroTardioInput, unidadeSaudeId: Long, prontuarioId: Long): Atendimento {
        // The responsible lotação is loaded, not just referenced, because its team is read a few
        // lines below.
        val responsavel = dao.find(Lotacao::class.java, input.lotacaoResponsavelId)
        atendimento.registroTardio = true
        atendimento.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
        atendimento.unidadeSaude = dao.getReference(UnidadeSaude::class.java, unidadeSaudeId)
        atendimento.responsavel = responsavel
        atendimento.equipe = responsavel.equipe
        atendimento.localAtendimento = dao.getReference(CdsLocalAtendimento::class.java, input.localAtendimentoId)
        // The start and forwarding times are both the informed attendance date, so the entry sits
        // on the list at the time the attendance happened.
        atendimento.dataHorarioInicio = Date.from(input.dataAtendimento)
        atendimento.dataHorarioEncaminhamento = Date.from(input.dataAtendimento)
        // Every fill, update included, sets the attendance back to AGUARDANDO_ATENDIMENTO and
        // stamps the status change with the clock.
        atendimento.statusAtendimento = dao.getReference(StatusAtendimento::class.java, StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id)
        atendimento.ultimaAlteracaoStatusEm = clock.instant()
        dao.persist(atendimento)
        return atendimento
    }
}
