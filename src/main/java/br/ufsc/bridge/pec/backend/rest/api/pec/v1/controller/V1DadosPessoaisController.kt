/*
 * Serves a GET that returns one citizen's personal data, found by internal id or by CPF/CNS. The
 * access check runs first. At least one identifier is then required, the id is resolved, and the
 * citizen is loaded and converted.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter.V1DadosPessoaisApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1DadosPessoaisDto
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/pec/v1/dados-pessoais")
class V1DadosPessoaisController(
    private val service: CidadaoService,
    private val converter: V1DadosPessoaisApiDtoConverter
) {

    @GetMapping
    fun dadosPessoais(
        @RequestParam cidadaoId: Long?,
        @RequestParam cpf: String?,
        @RequestParam cns: String?,
        @AuthenticationPrincipal principal: UserPrincipal
    ): V1DadosPessoaisDto? {
        AuthContext.from(principal).checkAccess(
            Resources.gestaoCadastro.cidadao,
            Resources.listaAtendimento.cadastrar,
            Resources.visualizarProntuario,
            Resources.atencaoDomiciliar.listaAD
        )

        // A Long never equals the empty string, so any non-null cidadaoId passes. With cidadaoId
        // and cns null and cpf equal to "", the list is [""] and require throws
        // IllegalArgumentException with this message.
        require(listOfNotNull(cidadaoId, cpf, cns).any { it != "" }) {
            "Um dos parâmetros 'cidadaoId', 'cpf' ou 'cns' deve ser fornecido."
        }

        // cidadaoId takes precedence over cpf and cns. When no id results, the elvis gives an
        // empty list, which becomes EntityNotFoundException. Only the first converted DTO is
        // returned.
        return (cidadaoId ?: service.loadCidadaoByCpfCns(cpf, cns).notNull { it.id })
            .let { id -> id.notNull { service.loadCidadaosByIds(setOf(id)) } ?: emptyList() }
            .also { if(it.isEmpty()) throw EntityNotFoundException("Nenhum resultado encontrado.") }
            .run { converter.toDto(this).firstOrNull() }
    }
}
