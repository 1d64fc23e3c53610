/*
 * Serves the citizen listing used for unification after the same gestaoCadastro access check,
 * choosing one of two CidadaoService page queries and wrapping the page content and its paging
 * data in a CidadaosPayload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaocadastro.model;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosPayload;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public
class UnificacaoCadastroQueryResolver implements GraphQLQueryResolver {

	private final CidadaoService service;

	public CidadaosPayload listagemCidadaos(CidadaosQueryInput filter, DataFetchingEnvironment env) {
		AuthContext auth = AuthContext.from(env);
		auth.checkAccess(Resources.gestaoCadastro);

		// The choice depends only on idCidadaoUnificacao. When it is null, the whole filter drives
		// the ordinary page. When it is set, for example to 5, the rest of the filter is ignored
		// and the page holds the suggested records for citizen 5.
		Page<Cidadao> page = filter.getIdCidadaoUnificacao() == null ? service.getPage(filter) : service.getPageSugeridoUnificacaoBase(filter.getIdCidadaoUnificacao());
		return new CidadaosPayload(page.getContent(), new PageInfo(page));
	}
}
