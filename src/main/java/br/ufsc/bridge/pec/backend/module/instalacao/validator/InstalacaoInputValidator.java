/*
 * Validates an installation request by gathering errors from several sub-validators into one
 * Validator for the InstalacaoInputDto. The installation type is checked as required. The
 * server-address data, the new password and the professional data are each checked by an injected
 * validator, and each result is attached under its own meta path. The password check also receives
 * the professional's civil name, CPF, CNS and birth date, so a missing professional is replaced by
 * an empty one first. A form-level error is added last when the service reports the installation
 * as already active.
 */
package br.ufsc.bridge.pec.backend.module.instalacao.validator;

import br.ufsc.bridge.pec.backend.module.configuracao.servidores.validator.ConfiguracaoServidorEnderecoInstalacaoValidator;
import br.ufsc.bridge.pec.backend.module.instalacao.model.InstalacaoInputDto;
import br.ufsc.bridge.pec.backend.module.instalacao.model.MInstalacaoInputDto;
import br.ufsc.bridge.pec.backend.module.instalacao.service.InstalacaoService;
import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto;
import br.ufsc.bridge.pec.backend.module.profissional.validator.ProfissionalInputValidator;
import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioNovaSenhaValidatorDto;
import br.ufsc.bridge.pec.backend.module.usuario.validator.NovaSenhaValidator;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

@Component
public class InstalacaoInputValidator {

    private final InstalacaoService instalacaoService;

    private final ProfissionalInputValidator profissionalValidator;

    private final ConfiguracaoServidorEnderecoInstalacaoValidator dadosInstalacaoValidator;

    private final NovaSenhaValidator novaSenhaValidator;

    /**
     * Every check adds to the same errors object and none stops the others, so a single call
     * reports all problems at once; the caller inspects the returned Validator.
     */
    public Validator<InstalacaoInputDto> validate(InstalacaoInputDto form) {
        Validator<InstalacaoInputDto> errors = Validator.of(form);

        // tipoInstalacao is the only field checked directly here; every other field goes to a
        // dedicated validator.
        errors.check(MInstalacaoInputDto.meta.tipoInstalacao, Rules.required);

        errors.formError(
                MInstalacaoInputDto.meta.dadosInstalacao(),
                this.dadosInstalacaoValidator.validate(form.getDadosInstalacao())
        );

        // A null profissional becomes an empty ProfissionalInputDto, so the getters below and the
        // professional validator are never called on null.
        var profissional = form.getProfissional() != null ? form.getProfissional() : new ProfissionalInputDto();

        // The first argument is passed as null; the other four hand the professional's personal
        // data to the password validator together with the new password.
        var usuarioDto = new UsuarioNovaSenhaValidatorDto(
                null,
                profissional.getNomeCivil(),
                profissional.getCpf(),
                profissional.getCns(),
                profissional.getDataNascimento()
        );

        errors.formError(
                MInstalacaoInputDto.meta.novaSenha,
                this.novaSenhaValidator.validate(
                        form.getNovaSenha(),
                        usuarioDto
                )
        );

        errors.formError(
                MInstalacaoInputDto.meta.profissional(),
                this.profissionalValidator.validate(profissional)
        );

        // This runs after the field validations, so a request against an active installation
        // reports every field error as well as this form-level one.
        if (this.instalacaoService.ativado()) {
            errors.error("Instalação não pode ser ativada pois já está ativa.");
        }

        return errors;
    }

    public InstalacaoInputValidator(
            final InstalacaoService instalacaoService,
            final ProfissionalInputValidator profissionalValidator,
            final ConfiguracaoServidorEnderecoInstalacaoValidator dadosInstalacaoValidator,
            final NovaSenhaValidator novaSenhaValidator
    ) {
        this.instalacaoService = instalacaoService;
        this.profissionalValidator = profissionalValidator;
        this.dadosInstalacaoValidator = dadosInstalacaoValidator;
        this.novaSenhaValidator = novaSenhaValidator;
    }
}
