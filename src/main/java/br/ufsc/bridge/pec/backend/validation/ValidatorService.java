/*
 * Spring service that runs the FormValidator registered for an object's runtime class and turns
 * recorded errors into a ValidationException. The one-argument validate finds the validator by
 * generic type in the ApplicationContext. The two-argument form takes the validator bean class
 * directly, for cases where several validators match. Both collect errors in a fresh FormErrorImpl
 * wrapping the object and return normally only when it is valid.
 */
package br.ufsc.bridge.pec.backend.validation;

import br.ufsc.bridge.pec.backend.validation.exception.ValidationException;
import br.ufsc.bridge.platform.validation.form.FormValidator;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.form.errors.FormErrorImpl;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.NoUniqueBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.stereotype.Component;

@Component
public class ValidatorService {
    @Autowired
    private ApplicationContext context;

    public <T> void validate(T object) {
        // Matches on the generic parameter, so a CboDuracaoFormDto argument finds
        // CboDuracaoFormValidator; a null argument fails here at getClass().
        final String[] beanNames = context.getBeanNamesForType(ResolvableType.forClassWithGenerics(FormValidator.class, object.getClass()));

        if (beanNames.length == 0) {
            throw new NoSuchBeanDefinitionException("FormValidator não encontrado para a classe: " + object.getClass() + ". Crie um @Component que implemente FormValidator<" + object.getClass().getSimpleName() + ">");
        }

        if (beanNames.length > 1) {
            throw new NoUniqueBeanDefinitionException(FormValidator.class, "Foi encontrado mais de um FormValidator para a classe" + object.getClass() + " . Utilize o metodo `validate(T object, Class<?> formValidator)` para especificar o validator a ser utilizado.");
        }

        // The generic lookup above is what makes the cast to FormValidator<T> line up with the
        // object.
        final FormValidator<T> beanValidator = (FormValidator<T>) context.getBean(beanNames[0], FormValidator.class);
        // A new container for each call, so errors never carry over between validations.
        final FormErrorImpl<T> errors = new FormErrorImpl<>(object);

        beanValidator.validate(object, (FormError<T>) errors);

        if (!errors.isValid()) {
            throw new ValidationException(errors);
        }
    }

    /**
     * Skips the type lookup; getBean throws when the given class matches no bean or several.
     */
    public <T> void validate(T object, Class<?> formValidator) {
        final FormValidator<T> beanValidator = (FormValidator<T>) context.getBean(formValidator);
        final FormErrorImpl<T> errors = new FormErrorImpl<>(object);

        beanValidator.validate(object, (FormError<T>) errors);

        if (!errors.isValid()) {
            throw new ValidationException(errors);
        }
    }
}
