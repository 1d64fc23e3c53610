/*
 * Reads the atestados saved in a record and turns an atestado into printable PDF bytes.
 * getAtestadoList and getAtestado read through the DAO inside read-only transactions.
 * gerarAtestado loads a saved atestado and rebuilds from it the same AtestadoRecenteImpressaoInput
 * that gerarAtestadoRecente takes. Saved and unsaved atestados therefore go through the one
 * generator method in AtestadoPdfGenerator. A saved atestado is always printed with isDigital
 * false.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service

import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.gov.bradebex.esus.model.res.atestado.q4.QAtestado
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoImpressaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoRecenteImpressaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.model.AtestadoQueryInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The atestados of the records and their prints.
 */
@Service
class AtestadoService(
    private val dao: DAO,
    private val atestadoPdfGenerator: AtestadoPdfGenerator,
) {

    /**
     * The atestados of the record, newest first; with somenteMeus, those of attendances of the given professional.
     */
    @Transactional(readOnly = true)
    fun getAtestadoList(profissionalId: Long, filter: AtestadoQueryInput): List<Atestado> {
        val atestado = QAtestado.atestado
        // The attendance of the professional is the join path for both conditions: the record
        // filter and the somenteMeus filter.
        val atendimentoProfissional = atestado.atendimentoProfissional()
        // Querydsl skips a null predicate in where, so when somenteMeus is false or null only the
        // record filter applies. Ordering by id descending puts the atestado saved last first.
        return dao.queryFactory()
            .selectFrom(atestado)
            .where(
                atendimentoProfissional.atendimento().prontuarioId.eq(filter.prontuarioId),
                if (filter.somenteMeus == true) atendimentoProfissional.lotacao().profissional().id.eq(profissionalId) else null,
            )
            .orderBy(atestado.id.desc())
            .fetch()
    }

    /**
     * The return type is not nullable, so callers never get null here; an id with no row is
     * handled by safeFind.
     */
    @Transactional(readOnly = true)
    fun getAtestado(atestadoId: Long): Atestado = dao.safeFind(atestadoId)

    /**
     * The print of a saved atestado.
     */
    @Transactional(readOnly = true)
    fun gerarAtestado(input: AtestadoImpressaoInput, userPrincipal: UserPrincipal): ByteArray {
        // The atestado's own text and type come from the stored row, while the record comes from
        // the caller's input.
        val atestado = getAtestado(input.id)
        val atendimentoProfissional = atestado.atendimentoProfissional
        // A tipoId the enum does not know falls back to PADRAO, and a null descricao becomes an
        // empty string. An atendimentoId in the input wins over the one stored with the atestado,
        // but the start time always comes from the stored attendance.
        return atestadoPdfGenerator.gerarAtestadoRecente(
            AtestadoRecenteImpressaoInput(
                descricao = atestado.descricao.orEmpty(),
                tipo = TipoAtestadoEnum.getById(atestado.tipoId) ?: TipoAtestadoEnum.PADRAO,
                prontuarioId = input.prontuarioId,
                atendimentoId = input.atendimentoId ?: atendimentoProfissional.atendimentoId,
                atendimentoProfissionalIniciadoEm = atendimentoProfissional.iniciadoEm,
            ),
            userPrincipal,
            isDigital = false,
        )
    }

    /**
     * The print of an atestado being written in the attendance (not saved yet).
     */
    @Transactional(readOnly = true)
    fun gerarAtestadoRecente(input: AtestadoRecenteImpressaoInput, userPrincipal: UserPrincipal, isDigital: Boolean): ByteArray =
        atestadoPdfGenerator.gerarAtestadoRecente(input, userPrincipal, isDigital)
}
