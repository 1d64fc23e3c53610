/*
 * Exposes the installation mutation over GraphQL. The input is checked by InstalacaoInputValidator
 * and only then handed to InstalacaoService, which returns the created professional.
 */
package br.ufsc.bridge.pec.backend.module.graphql.instalacao;

import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic;
import br.ufsc.bridge.pec.backend.module.instalacao.model.InstalacaoInputDto;
import br.ufsc.bridge.pec.backend.module.instalacao.service.InstalacaoService;
import br.ufsc.bridge.pec.backend.module.instalacao.validator.InstalacaoInputValidator;
import br.ufsc.bridge.pec.backend.security.password.PasswordStorage;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import graphql.kickstart.tools.GraphQLMutationResolver;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * The first installation: activates the instance and makes its first administrator. Public, as no
 * user exists yet; the validator refuses it once the installation is active.
 */
@Component
@RequiredArgsConstructor
public class InstalacaoMutationResolver implements GraphQLMutationResolver {

	private final InstalacaoService instalacaoService;

	private final InstalacaoInputValidator instalacaoInputValidator;

	/**
	 * The checked CannotPerformOperationException from password storage is not caught here. It
	 * propagates to the GraphQL layer.
	 */
	@GraphQLPublic
	public Profissional instalar(final InstalacaoInputDto input) throws PasswordStorage.CannotPerformOperationException {
		// Validation runs before the service, so an invalid input is rejected by throwIfInvalid
		// before instalar is called.
		this.instalacaoInputValidator.validate(input).throwIfInvalid();
		return this.instalacaoService.instalar(input);
	}
}
