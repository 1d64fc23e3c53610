/*
 * Exposes GraphQL mutations that delete, save, reactivate, refuse and update the contact data of a
 * citizen record. Each method first checks the caller's access through the AuthContext built from
 * the DataFetchingEnvironment. Only then does it run any validator and call CidadaoService or
 * CidadaoFciService. Methods that take input validate it before writing, so invalid input stops
 * the call before anything is stored. The shared fields are the injected services, validators and
 * feature flags, and none of them is changed here.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.resolver;

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.cidadao.model.AtualizarContatoCidadaoInput;
import br.ufsc.bridge.pec.backend.module.cidadao.model.AtualizarEmailCidadaoInput;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInput;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoFciService;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.cidadao.validator.AtualizarContatoCidadaoInputValidator;
import br.ufsc.bridge.pec.backend.module.cidadao.validator.AtualizarEmailCidadaoInputValidator;
import br.ufsc.bridge.pec.backend.module.cidadao.validator.CidadaoInputValidator;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.ContatoCidadaoDto;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class CidadaoMutationResolver implements GraphQLMutationResolver {

    private final CidadaoService service;
    private final CidadaoFciService cidadaoFciService;
    private final CidadaoInputValidator cidadaoInputValidator;
    private final AtualizarContatoCidadaoInputValidator atualizarContatoCidadaoInputValidator;
    private final AtualizarEmailCidadaoInputValidator atualizarEmailCidadaoInputValidator;
    private final Flags flags;

    /**
     * The returned id is the argument echoed back, not a value read from the service, so it comes
     * back unchanged whenever remove completes without throwing.
     */
    public Long excluirCidadao(Long cidadaoId, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.excluir);
        service.remove(cidadaoId, AuthContext.from(env).getPrincipal());
        return cidadaoId;
    }

    /**
     * The steps run in a fixed order: the base cadastrar permission, then the optional aldeado
     * permission, then validation, then the save. This way a caller without rights never reaches
     * validation or persistence.
     */
    public Cidadao salvarCidadao(CidadaoInput input, DataFetchingEnvironment env) {
        final var auth = AuthContext.from(env);

        auth.checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);

        // BooleanUtils.isTrue treats null as false, so the extra permission is demanded only when
        // the flag is on and the input explicitly marks the citizen as aldeado. For example, flag
        // on with null skips it, and flag on with TRUE requires it.
        if (flags.isEnabled(FlagPath.SAUDE_INDIGENA) && BooleanUtils.isTrue(input.isCidadaoAldeado())) {
            AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar.cadastrarCidadaoAldeado);
        }

        // The validator receives the auth context as well as the input. throwIfInvalid aborts with
        // an exception, so cidadaoFciService is never called with input that failed validation.
        cidadaoInputValidator.validate(input, auth).throwIfInvalid();

        return cidadaoFciService.salvarCidadao(input, auth.getPrincipal());
    }

    /**
     * Reactivation is guarded by the inativar permission, not a separate reactivate permission.
     */
    public Cidadao reativarCidadao(Long cidadaoId, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.inativar);
        return service.reactivate(cidadaoId, AuthContext.from(env).getPrincipal());
    }

    /**
     * The constant true only signals that recusarCadastro returned without throwing. A failure
     * reaches the client as an exception, not as false.
     */
    public Boolean recusarCadastro(Long cidadaoId, DataFetchingEnvironment env) {
        final var auth = AuthContext.from(env);
        auth.checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);
        cidadaoFciService.recusarCadastro(cidadaoId, auth.getPrincipal());
        return true;
    }

    public ContatoCidadaoDto atualizarContatoCidadao(AtualizarContatoCidadaoInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);
        atualizarContatoCidadaoInputValidator.validate(input).throwIfInvalid();
        // The update is followed by a fresh read, so the returned DTO shows the stored contact
        // rather than an echo of the input.
        service.updateContato(input.getCidadaoId(), input.getTelefoneCelular(), input.getEmail());
        return service.getContatoCidadao(input.getCidadaoId());
    }

    public ContatoCidadaoDto atualizarEmailCidadao(AtualizarEmailCidadaoInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.gestaoCadastro.cidadao.cadastrar);
        atualizarEmailCidadaoInputValidator.validate(input).throwIfInvalid();
        // Only the email is written here. The returned DTO comes from getContatoCidadao, so it
        // also carries the phone already stored.
        service.updateEmail(input.getCidadaoId(), input.getEmail());
        return service.getContatoCidadao(input.getCidadaoId());
    }
}
