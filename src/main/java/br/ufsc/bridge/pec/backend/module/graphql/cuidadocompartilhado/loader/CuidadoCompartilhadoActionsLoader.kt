/*
 * Works out, for a batch of shared-care records, which actions the logged-in user may take on each
 * record. Each action is an ActionDto holding an enabled flag and a Portuguese message that
 * explains the action's state. execute reads the user's permissions once from the batch context.
 * It then builds one CuidadoCompartilhadoActions per record from three separate decision chains:
 * the solicitante side, the executante side and becoming the executante. A fixed visualizar action
 * is added to each result. The ActionDto fields are shared instances, reused for every record in
 * every batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.common.cbo.GRUPOS_NIVEL_SUPERIOR
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cbo.model.CompartilhamentoCuidadoCbosValidosEnum
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoActions
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoActionsLoader : LoaderWithContext {

    private val actionEnabledVisualizar = ActionDto(true, "Visualizar discussão")
    private val actionEnabledDiscutir = ActionDto(true, "Discutir caso")

    /**
     * Each waiting message names the other side. The solicitante is told the executante must
     * reply, and the executante is told the solicitante must reply.
     */
    private val actionDisabledSolicitante = ActionDto(false, "Aguardando o profissional executante responder")
    private val actionDisabledExecutante = ActionDto(false, "Aguardando o profissional solicitante responder")

    private val actionDisabledChangeLotacao =
        ActionDto(false, "É necessário entrar com a mesma lotação para qual o cuidado foi solicitado")
    private val actionDisabledNotSolicitante =
        ActionDto(false, "Somente o profissional solicitante pode participar da discussão")
    private val actionDisabledNotExecutante =
        ActionDto(false, "Somente o profissional executante pode participar da discussão")

    private val actionEnabledTornarExecutante = ActionDto(true, "Tornar-se executante deste cuidado")
    private val actionDisabledTornarExecutanteMesmoProfissional = ActionDto(
        false,
        "Não é permitido tornar-se executante de cuidados compartilhados onde você for o solicitante"
    )
    private val actionDisabledTornarExecutanteCboInvalido =
        ActionDto(false, "CBO não permitido para tornar-se executante de um cuidado compartilhado")


    private val actionDisabledFinalizadoObito =
        ActionDto(false, "Não é possível discutir casos finalizados")

    /**
     * The returned map has an entry for every input key. Each key must be a CuidadoCompartilhado,
     * because the cast happens before any check and a different type throws ClassCastException.
     */
    override fun execute(keys: Set<*>, env: BatchLoaderEnvironmentWrapper): Map<*, *> {
        val auth = AuthContext.from(env.context.userPrincipal)
        val nivelSuperior = auth.hasCboAccess(*GRUPOS_NIVEL_SUPERIOR)
        val hasVisualizarDiscussao = auth.hasAccess(Resources.cuidadoCompartilhado.visualizarDiscussao)

        val actionsMap = keys.associateWith { c ->
            val cuidado = c as CuidadoCompartilhado
            // This test depends only on the user. If the user lacks a higher-level CBO or the
            // visualizarDiscussao permission, every record maps to null and no action at all is
            // offered.
            if (!nivelSuperior || !hasVisualizarDiscussao) {
                return@associateWith null
            }

            val hasAccessDiscutir = auth.hasAccess(Resources.cuidadoCompartilhado.visualizarDiscussao.discutir)

            val isLotacaoSolicitante = auth.principal.acesso.id == cuidado.lotacaoSolicitante.id
            val isStatusRespondido = cuidado.status.id == StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id
            val isStatusFinalizadoObito = cuidado.status.id == StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id
            val isProfissionalSolicitante =
                auth.principal.usuario.profissionalId == cuidado.profissionalSolicitante.id
            // The equipeId null check stops a user with no team from matching a record with no
            // equipeSolicitante, since null == null would otherwise count as a match.
            val isEquipeSolicitante =
                auth.principal.acesso.equipeId != null && auth.principal.acesso.equipeId == cuidado.equipeSolicitante?.id

            val hasLotacaoExecutante = cuidado.lotacaoExecutanteAtual != null
            val isEstabelecimentoExecutante = auth.principal.acesso.unidadeSaudeId == cuidado.unidadeSaudeExecutanteAtual.id
            val isCboValido = CompartilhamentoCuidadoCbosValidosEnum.cbos2002CompartilhamentoCuidadoSet.contains(auth.principal.acesso.cboCodigo2002)

            // The option appears only while the record has no current executante lotação and the
            // user's unidade is the executing unidade. The solicitante professional is refused
            // before the CBO is checked, so a solicitante with a valid CBO still gets the
            // same-professional message.
            val actionTornarseExecutante = if (hasAccessDiscutir && !hasLotacaoExecutante && isEstabelecimentoExecutante) {
                if (isProfissionalSolicitante) {
                    actionDisabledTornarExecutanteMesmoProfissional
                } else if(!isCboValido){
                    actionDisabledTornarExecutanteCboInvalido
                }else{
                    actionEnabledTornarExecutante
                }
            } else {
                null
            }

            // Solicitante

            val actionSolicitante = if (!hasAccessDiscutir) {
                null
            } else if (isStatusRespondido && isLotacaoSolicitante) {
                // Branch order matters. With status RESPONDIDO, the matching lotação enables
                // discussion first. Next, the same professional logged in under another lotação is
                // told to switch, and then a teammate is told only the solicitante may take part.
                // For example, status AGUARDANDO falls through to actionDisabledSolicitante, and
                // FINALIZADO_OBITO gets the finalized message.
                actionEnabledDiscutir
            } else if (isStatusRespondido && isProfissionalSolicitante) {
                actionDisabledChangeLotacao
            } else if (isStatusRespondido && isEquipeSolicitante) {
                actionDisabledNotSolicitante
            } else if(isStatusFinalizadoObito) {
                actionDisabledFinalizadoObito
            } else {
                actionDisabledSolicitante
            }

            // Executante

            val actionExecutante = if (hasLotacaoExecutante) {
                // These are read only inside this branch, where lotacaoExecutanteAtual is known to
                // be set. The chain below follows the same order as the solicitante one, but it
                // checks status AGUARDANDO instead of RESPONDIDO.
                val isLotacaoExecutante = auth.principal.acesso.id == cuidado.lotacaoExecutanteAtual.id
                val isStatusAguardando = cuidado.status.id == StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id
                val isProfissionalExecutante =
                    auth.principal.usuario.profissionalId == cuidado.profissionalExecutanteAtual?.id
                val isEquipeExecutante =
                    auth.principal.acesso.equipeId != null && auth.principal.acesso.equipeId == cuidado.equipeExecutanteAtual?.id

                if (!hasAccessDiscutir) {
                    null
                } else if (isStatusAguardando && isLotacaoExecutante) {
                    actionEnabledDiscutir
                } else if (isStatusAguardando && isProfissionalExecutante) {
                    actionDisabledChangeLotacao
                } else if (isStatusAguardando && isEquipeExecutante) {
                    actionDisabledNotExecutante
                } else if(isStatusFinalizadoObito) {
                    actionDisabledFinalizadoObito
                }else{
                    actionDisabledExecutante
                }

            } else {
                // With no current executante lotação, this message is returned even to users
                // without the discutir permission, whereas both chains give null in that case.
                actionDisabledNotExecutante
            }

            // actionEnabledVisualizar is included unchanged for every record that passed the
            // initial permission check.
            CuidadoCompartilhadoActions(
                actionSolicitante,
                actionExecutante,
                actionEnabledVisualizar,
                actionTornarseExecutante
            )
        }

        return actionsMap
    }
}
