/*
 * Read-only transactional service that turns warehouse fact rows into history entries.
 * getAtendimentosProcessados resolves the citizen's identifiers, queries the individual and dental
 * fact tables only when the requested types allow, and maps each row through historico, which
 * drops undated rows and those whose origin is the PEC.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendimentoIndividual.fatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendimentoOdonto.fatoAtendimentoOdonto
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The citizen's attendances that reached the data warehouse from outside the PEC (CDS, other systems, apps):
 * individual and dental attendances, matched by the citizen's CPF or CNS. Those recorded in this PEC come from its own
 * tables (HistoricoAtendimentosRecentesQuery) and are left out here.
 */
@Service
@Transactional(readOnly = true)
class HistoricoAtendimentoProcessadoService(private val dao: DAO) {

    fun getAtendimentosProcessados(input: HistoricoQueryInput): List<HistoricoDto> {
        // An unknown citizen id yields an empty history rather than an error.
        val cidadao = dao.find(Cidadao::class.java, input.cidadaoId) ?: return emptyList()
        // The registered CPF wins over the one on the input; the CNS comes only from the register.
        val cpf = cidadao.cpf ?: input.cidadaoCpf
        val cns = cidadao.cns
        // Without CPF or CNS there is nothing to match fact rows on, so no query runs.
        if (cpf.isNullOrBlank() && cns.isNullOrBlank()) return emptyList()

        val tipos = input.tiposRegistro
        // An empty type selection means all types; otherwise only CONSULTA enables this table,
        // e.g. selecting just PRE_NATAL skips it.
        val individuais = if (tipos.isEmpty() || TipoRegistroHistoricoClinicoEnum.CONSULTA in tipos) {
            val f = fatoAtendimentoIndividual
            // With a CPF, rows match either the CPF or the CNS, a null CNS being compared with an
            // empty string; without one, the CNS alone is used.
            dao.queryFactory().selectFrom(f)
                .where(if (!cpf.isNullOrBlank()) f.nuCPFCidadao.eq(cpf).or(f.nuCNS.eq(cns ?: "")) else f.nuCNS.eq(cns))
                .fetch()
                .map {
                    // cpf ?: cns stores a blank but non-null CPF as it is, since only null falls
                    // through to the CNS.
                    historico(
                        it.id, it.nuUuidFicha, it.dataInicialAtendimento, it.dimensaoTipoOrigem?.id, it.dimensaoTurno?.id,
                        TipoRegistroHistoricoClinicoEnum.CONSULTA, it.dimensaoProfissional1?.cns, it.dimensaoCbo1?.cbo,
                        it.dimensaoUnidadeSaude1?.cnes, it.dimensaoEquipe1?.ine, cpf ?: cns,
                    )
                }
        } else emptyList()

        // The same selection rule, enabled by ATENDIMENTO_ODONTOLOGICO.
        val odontologicos = if (tipos.isEmpty() || TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO in tipos) {
            val f = fatoAtendimentoOdonto
            dao.queryFactory().selectFrom(f)
                .where(if (!cpf.isNullOrBlank()) f.nuCpfCidadao.eq(cpf).or(f.nuCns.eq(cns ?: "")) else f.nuCns.eq(cns))
                .fetch()
                .map {
                    historico(
                        it.id, it.nuUuidFicha, it.dataInicialAtendimento, it.dimensaoTipoOrigem?.id, it.dimensaoTurno?.id,
                        TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO, it.dimensaoProfissional1?.cns, it.dimensaoCbo1?.cbo,
                        it.dimensaoUnidadeSaude1?.cnes, it.dimensaoEquipe1?.ine, cpf ?: cns,
                    )
                }
        } else emptyList()

        // The two lists are concatenated, individual first, with no sorting; filterNotNull removes
        // the rows historico rejected.
        return (individuais + odontologicos).filterNotNull()
    }

    /**
     * A processed ficha as a history entry; null for one without date or that came from this PEC.
     */
    private fun historico(
        id: Long,
        uuidFicha: String?,
        data: java.util.Date?,
        tipoOrigemId: Long?,
        turnoId: Long?,
        tipo: TipoRegistroHistoricoClinicoEnum,
        cnsProfissional: String?,
        cbo: String?,
        cnes: String?,
        ine: String?,
        cpfCnsCidadao: String?,
    ): HistoricoDto? {
        // The origin is decoded from the fact row's origin dimension id alone, the second argument
        // being null.
        val origem = OrigemDadosEnum.getEnumByCodigoDimensoes(tipoOrigemId, null)
        // A null date is dropped because dataAtendimento is lateinit and the history is sorted by
        // it.
        if (data == null || origem == OrigemDadosEnum.PEC) return null
        return HistoricoDto().also {
            it.idAtendProcessado = id
            it.codigoUnicoRegistro = uuidFicha
            it.dataAtendimento = DateUtils.asInstant(data)
            it.origemAtendimentoId = origem.id
            it.turno = turnoId
            // Both type fields get the record type's id, which for CONSULTA and
            // ATENDIMENTO_ODONTOLOGICO equals the attendance type's id.
            it.tipoApresentacaoId = tipo.id
            it.tipoAtendProfId = tipo.id
            it.cnsProfissional = cnsProfissional
            it.cboProfissional = cbo
            it.cnesUnidadeSaude = cnes
            it.ineEquipe = ine
            it.cpfCnsCidadao = cpfCnsCidadao
        }
    }
}
