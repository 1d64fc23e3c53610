/*
 * GraphQL mutation that checks the caller may register citizens, then hands the sync input and the
 * authenticated principal to CadsusService for insertion. The reply is the citizen id taken from
 * the input, not any value produced by the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cadsus;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.cadsus.service.CadsusService;
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.SincronizaCidadaoCadsusInput;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CadsusMutationResolver implements GraphQLMutationResolver {

    @Autowired
    private CadsusService cadsusSaveService;

    /**
     * @param input Lista de dados que alteraram no cidadao que podem ser atualizado
     * @return Cidadao a ser sincronizado
     */
    public Long createCidadaoCadsus(final SincronizaCidadaoCadsusInput input, final DataFetchingEnvironment env) {
        // The access check runs first, so a caller without the cadastrar permission is rejected
        // before the service is called.
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);
        this.cadsusSaveService.insertCidadaoPixCadsus(input, AuthContext.from(env).getPrincipal());

        // This echoes the id the client sent, so a null cidadao in the input yields a null result
        // even when the call succeeds.
        return input.getCidadao();
    }
}
