/*
 * GraphQL queries that start CADSUS lookups and return at once with a key, plus polling queries
 * that read finished results. The start queries check permissions, then pass the user id,
 * municipality id and gov.br token with its expiry from the principal to CadsusService. Results
 * arrive later through CadsusPublisher, which stores them in CidadaoCadsusPolling; the two polling
 * methods read that shared store by uuid and cast the entry to the expected DTO type.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cadsus;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.cadsus.model.BuscaCidadaoCadsusInput;
import br.ufsc.bridge.pec.backend.module.cadsus.model.BuscaCidadaosCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.cadsus.service.CadsusService;
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.BuscaListaCidadaoCadsusInput;
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.subscriptions.CidadaoCadsusPolling;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class CadsusQueryResolver implements GraphQLQueryResolver {

    private final CadsusService cadsusSaveService;
    private final CidadaoCadsusPolling polling;

    /**
     * The reply is only the citizen id from the input; the updated data comes later through a
     * subscription topic and sincronizacaoCadsusPolling.
     */
    public Long buscaCidadaoCadsusAtualizado(final BuscaCidadaoCadsusInput input, final DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);
        // The principal is read from AuthContext for each argument; every value comes from the
        // same authenticated request.
        this.cadsusSaveService.buscaCidadaoCadsusAtualizado(
            input,
            AuthContext.from(env).getPrincipal().getUsuario().getId(),
            AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId(),
            AuthContext.from(env).getPrincipal().toClient().getGovBrAccessToken(),
            AuthContext.from(env).getPrincipal().toClient().getAccessTokenExpiresAt()
        );

        return input.getCidadao();
    }

    /**
     * Same flow as the method above, but it calls forcarAtualizacaoCidadaoCadsus and requires the
     * same cadastrar permission.
     */
    public Long buscaCidadaoCadsusAtualizadoForcado(final BuscaCidadaoCadsusInput input, final DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);
        this.cadsusSaveService.forcarAtualizacaoCidadaoCadsus(
            input,
            AuthContext.from(env).getPrincipal().getUsuario().getId(),
            AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId(),
            AuthContext.from(env).getPrincipal().toClient().getGovBrAccessToken(),
            AuthContext.from(env).getPrincipal().toClient().getAccessTokenExpiresAt()
        );

        return input.getCidadao();
    }

    public String buscaCidadaosCadsus(final BuscaListaCidadaoCadsusInput filtro, final DataFetchingEnvironment env) {
        // This list search checks the broader gestaoCadastro resource rather than the citizen
        // cadastrar permission used by the single-citizen queries.
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro);
        this.cadsusSaveService.buscaCidadaosCadsus(
            filtro,
            AuthContext.from(env).getPrincipal().getUsuario().getId(),
            AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId(),
            AuthContext.from(env).getPrincipal().toClient().getGovBrAccessToken(),
            AuthContext.from(env).getPrincipal().toClient().getAccessTokenExpiresAt()
        );
        // Returns the uuid the client put in the filter, which is the key the client then passes
        // to buscaCidadaosCadsusCompletoPolling.
        return filtro.getUuid();
    }

    public BuscaCidadaosCadsusResultDto buscaCidadaosCadsusCompletoPolling(final String uuid) {
        // An unknown uuid gives null, and casting null is allowed; an entry stored as
        // SincronizacaoCadsusResultDto under this uuid makes the cast throw ClassCastException.
        return (BuscaCidadaosCadsusResultDto) polling.get(uuid);
    }

    public SincronizacaoCadsusResultDto sincronizacaoCadsusPolling(final String uuid) {
        // Mirrors the list poll: a missing entry returns null, and a stored
        // BuscaCidadaosCadsusResultDto under this uuid causes a ClassCastException.
        return (SincronizacaoCadsusResultDto) polling.get(uuid);
    }

}
