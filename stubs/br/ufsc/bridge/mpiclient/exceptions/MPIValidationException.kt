// Stand-in for br.ufsc.bridge.mpiclient.exceptions.MPIValidationException (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.exceptions

import br.ufsc.bridge.platform.validation.form.errors.FormError

/**
 * A citizen failed the checks made before sending it to the registry; errors holds them by field.
 */
class MPIValidationException(val errors: FormError<*>) : MPIException("Cidadão inválido para envio ao CADSUS.")
