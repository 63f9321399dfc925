package com.dradavia.personifyevents.presentation

/**
 * A view, list item or adapter rendered from props: the caller binds it once, then applies new props to re-render
 */
interface ICustomView<T : Props> {
    fun bindView()
    fun applyProps(newProps: T)
}
