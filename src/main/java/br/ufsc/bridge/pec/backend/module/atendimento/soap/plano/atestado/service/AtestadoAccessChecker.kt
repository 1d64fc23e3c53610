/*
 * Each method runs one set of access checks and returns normally when access is allowed. A saved
 * atestado is checked by its id against the record-view resource. Printing a recent one and
 * issuing a digital one both check the attendance resource with the atestado add group. The
 * digital paths then also check the signature configuration.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service

import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoAssinaturaDigitalService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Who may print an atestado: a saved one needs the record's view resource and the atestado view CBO group; one being
 * written (recent) needs the attendance resource and the atestado CBO group. The digital ones also need the sending of
 * signed documents to the citizen to be enabled.
 */
@Component
class AtestadoAccessChecker(
    private val dao: DAO,
    private val configuracaoAssinaturaDigitalService: ConfiguracaoAssinaturaDigitalService,
) {

    fun checkAccessImpressaoById(context: AuthContext, atestadoId: Long) {
        // The lookup by id runs before the resource and CBO check.
        dao.safeFind<Atestado>(atestadoId)
        context.checkCboAndResources(AcessoRecursosCbo(Resources.visualizarProntuario, accessGroups = AcessoCboGroup.atestado.visualizar))
    }

    /**
     * tipo does not change the check: every kind needs the same resource and group.
     */
    fun checkAccessImpressao(context: AuthContext, tipo: TipoAtestadoEnum) {
        context.checkCboAndResources(
            AcessoRecursosCbo(Resources.listaAtendimento.atendimento, accessGroups = AcessoCboGroup.atestado.adicionar),
        )
    }

    /**
     * Access is checked before the configuration, so a user without access fails on access
     * whatever the signature setting.
     */
    fun checkAccessImpressaoAndAssinaturaDigitalEnabled(context: AuthContext, tipo: TipoAtestadoEnum) {
        checkAccessImpressao(context, tipo)
        configuracaoAssinaturaDigitalService.checkDocumentosEnvioCidadaoEnabled()
    }

    /**
     * The same access as printing a recent atestado, followed by the configuration check.
     */
    fun checkAccessEmissaoDigital(context: AuthContext) {
        context.checkCboAndResources(
            AcessoRecursosCbo(Resources.listaAtendimento.atendimento, accessGroups = AcessoCboGroup.atestado.adicionar),
        )
        configuracaoAssinaturaDigitalService.checkDocumentosEnvioCidadaoEnabled()
    }
}
