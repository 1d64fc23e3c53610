/*
 * Assembles SINAN notification data for a professional attendance and stores submitted
 * notifications. montarNotificacao loads the attendance, carregarOrigem gathers the citizen's
 * sociodemographic data, deficiencies, street-situation and aldeado records, active prenatal and
 * SINAN-coded countries into one OrigemNotificacaoSinan, and NotificacaoSinanConverter turns that
 * into the DTO. Saving is gated by the API_SINAN flag and writes the notification, one envio
 * record and its suspected and confirmed agravos. Listing joins envio records with agravos grouped
 * by notification id.
 */
package br.ufsc.bridge.pec.backend.module.sinan.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoAldeadoService
import br.ufsc.bridge.pec.backend.module.cidadao.service.InformacoesSociodemograficasService
import br.ufsc.bridge.pec.backend.module.cidadao.service.SituacaoDeRuaService
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanAgravoDelete
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanAgravoSave
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanAgravosByAtendimentoProfissionalIdsQuery
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanSave
import br.ufsc.bridge.pec.backend.module.sinan.converter.NotificacaoSinanAtendimentoConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.NotificacaoSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.model.Cid10NotificavelSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanAtendimentoDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanQueryInput
import br.ufsc.bridge.pec.backend.module.sinan.model.OrigemNotificacaoSinan
import br.ufsc.bridge.pec.backend.module.sinan.util.CIDS10_NOTIFICAVEIS_SINAN_MAP
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class NotificacaoSinanService(
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val informacoesSociodemograficasService: InformacoesSociodemograficasService,
    private val situacaoDeRuaService: SituacaoDeRuaService,
    private val cidadaoAldeadoService: CidadaoAldeadoService,
    private val preNatalService: PreNatalService,
    private val notificacaoSinanSave: NotificacaoSinanSave,
    private val notificacaoSinanAgravoDelete: NotificacaoSinanAgravoDelete,
    private val notificacaoSinanAgravoSave: NotificacaoSinanAgravoSave,
    private val notificacaoSinanAgravosByAtendimentoProfissionalIdsQuery:
        NotificacaoSinanAgravosByAtendimentoProfissionalIdsQuery,
    private val notificacaoSinanEnvioService: NotificacaoSinanEnvioService,
    private val paisSinanService: PaisSinanService,
    private val flags: Flags,
) {

    /**
     * Runs the whole load-and-convert path in one read-only transaction, so every lookup in
     * carregarOrigem shares it.
     */
    @Transactional(readOnly = true)
    fun montarNotificacao(input: NotificacaoSinanQueryInput): NotificacaoSinanDto {
        val atendimentoProfissional = atendimentoProfissionalService.getById(
            input.atendimentoProfissionalId,
        )
        val origem = carregarOrigem(atendimentoProfissional)
        return NotificacaoSinanConverter.execute(origem)
    }

    @Transactional
    fun salvarNotificacaoAtendimento(
        atendimentoProfissional: AtendimentoProfissional,
        input: NotificacaoSinanInput,
    ): Long? {
        // With the API_SINAN flag off nothing is written and the caller gets null instead of an
        // id, so callers must treat null as not saved.
        if (!flags.isEnabled(FlagPath.API_SINAN)) {
            return null
        }
        val notificacaoId = notificacaoSinanSave.execute(atendimentoProfissional, input)
        // The envio record is created only the first time a notification id is seen, so repeated
        // saves that return the same id add no further envio rows.
        if (!notificacaoSinanEnvioService.existsByNotificacaoSinanId(notificacaoId)) {
            notificacaoSinanEnvioService.salvar(notificacaoId)
        }

        // Agravos are replaced, not merged: existing ones for this notification are deleted first
        // and both lists are written again, so the stored set matches the latest input; deleting
        // after the saves would wipe the new rows.
        notificacaoSinanAgravoDelete.execute(notificacaoId)
        notificacaoSinanAgravoSave.execute(
            notificacaoId,
            SituacaoAgravoSinanEnum.SUSPEITO,
            input.dadosClinicos.agravosSuspeitos,
        )
        notificacaoSinanAgravoSave.execute(
            notificacaoId,
            SituacaoAgravoSinanEnum.CONFIRMADO,
            input.dadosClinicos.agravosConfirmados,
        )

        return notificacaoId
    }

    /**
     * The citizen comes from atendimento.prontuario, and the prontuario id is also the key for the
     * prenatal lookup.
     */
    private fun carregarOrigem(
        atendimentoProfissional: AtendimentoProfissional,
    ): OrigemNotificacaoSinan {
        val prontuario = atendimentoProfissional.atendimento.prontuario
        val cidadao = prontuario.cidadao
        // Only the first sociodemographic record is used; with none, informacoes is null and the
        // deficiency list comes back empty.
        val informacoes =
            informacoesSociodemograficasService.loadByCidadaoIds(setOf(cidadao.id))
                .firstOrNull()
        val preNatal = preNatalService.getPreNatalAtivoByProntuarioId(prontuario.id)
        // The gestation start date is queried only when an active prenatal exists; otherwise
        // possuiPreNatalAtivo is false and dataInicioGestacao is null.
        val dataGestacao = preNatal?.let { preNatalService.getDataInicioGestacaoByPreNatal(it) }

        return OrigemNotificacaoSinan(
            cidadao = cidadao,
            atendimentoProfissional = atendimentoProfissional,
            informacoesSociodemograficas = informacoes,
            deficiencias = carregarDeficiencias(informacoes),
            situacaoDeRua = situacaoDeRuaService.loadByCidadaoIds(setOf(cidadao.id)).firstOrNull(),
            cidadaoAldeado = cidadaoAldeadoService.getByCidadaoId(cidadao.id),
            possuiPreNatalAtivo = preNatal != null,
            dataInicioGestacao = dataGestacao,
            // Países sem código SINAN são descartados.
            paisNascimentoSinan = cidadao.paisNascimento?.takeIf { possuiCodigoSinan(it) },
            paisResidenciaSinan = cidadao.paisExterior?.takeIf { possuiCodigoSinan(it) },
        )
    }

    /**
     * Any code from the lookup counts, and a country without one becomes null in the origin; this
     * runs up to twice per origin, once per country field.
     */
    private fun possuiCodigoSinan(pais: Pais): Boolean =
        paisSinanService.getCodigoPaisSinanByPaisId(pais.id) != null

    private fun carregarDeficiencias(
        informacoes: InformacoesSociodemograficas?,
    ): List<DeficienciaEnum> {
        if (informacoes == null) {
            return emptyList()
        }
        // Ids that DeficienciaEnum.getEnumById cannot map are dropped by mapNotNull, so the list
        // can be shorter than the stored deficiencies.
        return informacoesSociodemograficasService.loadDeficienciasByInformacoesSociodemograficasIds(
            setOf(informacoes.id),
        ).mapNotNull { DeficienciaEnum.getEnumById(it.deficiencia.id) }
    }

    /**
     * Returns the values of the constant CID-10 map as a new list, without database access.
     */
    fun getCid10sNotificaveis(): List<Cid10NotificavelSinanDto> =
        CIDS10_NOTIFICAVEIS_SINAN_MAP.values.toList()

    fun getNotificacoesSinanAtendimentoByAtendimentoProfissionalIds(
        atendimentoProfissionalIds: Set<Long>,
    ): List<NotificacaoSinanAtendimentoDto> {
        // Agravos for all given attendances come from one query, grouped so each envio finds its
        // own by a map lookup.
        val agravosByNotificacaoId =
            notificacaoSinanAgravosByAtendimentoProfissionalIdsQuery
                .execute(atendimentoProfissionalIds)
                .groupBy { it.notificacaoSinan.id }

        // An envio whose notification has no agravos gets an empty list through orEmpty, and
        // agravos whose notification has no envio here are not returned. Example: ids {1, 2} with
        // an envio only for 1 yield a single DTO.
        return notificacaoSinanEnvioService
            .getEnviosByAtendimentoProfissionalIds(atendimentoProfissionalIds)
            .map { (atendimentoProfissionalId, notificacaoSinanEnvio) ->
                NotificacaoSinanAtendimentoConverter.execute(
                    atendimentoProfissionalId = atendimentoProfissionalId,
                    envio = notificacaoSinanEnvio,
                    agravos = agravosByNotificacaoId[
                        notificacaoSinanEnvio.notificacaoSinan.id
                    ].orEmpty(),
                )
            }
    }
}
